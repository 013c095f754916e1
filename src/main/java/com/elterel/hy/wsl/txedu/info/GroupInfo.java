package com.elterel.hy.wsl.txedu.info;

/**
 * A group of the contacts list (a class or a department).
 */
public class GroupInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
