/*
 * A code id and name pair with a selection flag. Both string getters return an empty string in
 * place of null, and select stays false until set.
 */
package com.elterel.modules.model.bean;

public class TagBean {

    private String CodeID;
    private String Name;

    private boolean select;

    public String getCodeID() {
        return CodeID == null? "" : CodeID;
    }

    public void setCodeID(String CodeID) {
        this.CodeID = CodeID;
    }

    public String getName() {
        return Name == null? "" : Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
