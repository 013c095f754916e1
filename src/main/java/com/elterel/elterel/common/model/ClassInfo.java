/*
 * Plain bean for one school class, set and read through its getters and setters.
 */
package com.elterel.elterel.common.model;

/**
 * A class of the school: {"id":..,"name":"一班","gradeName":"一年级"}.
 */
public class ClassInfo {
    private int id;
    private String name;
    /**
     * The grade is kept only as its display name, not as an id.
     */
    private String gradeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
