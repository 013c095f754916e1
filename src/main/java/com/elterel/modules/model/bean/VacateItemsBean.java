package com.elterel.modules.model.bean;

/**
 * A kind of leave (病假, 事假, ...): CodeID is sent as LeaveType, Name as LeaveName.
 */
public class VacateItemsBean {

    private String CodeID;
    private String Name;

    public String getCodeID() {
        return CodeID == null ? "" : CodeID;
    }

    public void setCodeID(String CodeID) {
        this.CodeID = CodeID;
    }

    public String getName() {
        return Name == null ? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
