package com.elterel.modules.model.bean;

/**
 * A subject of the work module; select is the picker's state only. The "全部" entry that
 * the list screen adds has no subId.
 */
public class TeaSubjectBean {

    private String subId;
    private String name;
    private boolean select;

    public String getSubId() {
        return subId == null ? "" : subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
