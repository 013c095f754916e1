package com.elterel.modules.model.bean;

/**
 * A grade a principal can send a school notice to (CodeSerID, CodeName). The system notice
 * screen builds two of its own: 3 = all parents, 1 = all teachers. select is the picker's
 * state only.
 */
public class GradeBean {

    private int CodeSerID;
    private String CodeName;
    private boolean select;

    public int getCodeSerID() {
        return CodeSerID;
    }

    public void setCodeSerID(int CodeSerID) {
        this.CodeSerID = CodeSerID;
    }

    public String getCodeName() {
        return CodeName == null ? "" : CodeName;
    }

    public void setCodeName(String CodeName) {
        this.CodeName = CodeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
