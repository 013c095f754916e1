/*
 * Holds a teacher's id, name and subject name. The string getters return "" instead of null, and
 * id reads 0 when unset.
 */
package com.elterel.modules.model.bean;

/**
 * A teacher of the child, with the subject taught.
 */
public class WorkTeaBean {

    private int id;
    private String name;
    private String subjectName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectName() {
        return subjectName == null ? "" : subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
