package com.elterel.hy.wsl.txedu.info;

/**
 * A family role (爸爸, 妈妈, 其它...) a parent can take towards a child: the child (serid) and the role's code.
 */
public class ParentMarkInfo {
    private String serid;
    private String codeid;
    private String codename;

    public String getSerid() {
        return serid;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getCodename() {
        return codename;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }
}
