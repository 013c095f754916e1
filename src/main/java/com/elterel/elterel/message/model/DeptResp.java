/*
 * Carries the school's contact tree as two flat lists, departments and people; nothing here links
 * them, since each entry names its parent only by id.
 */
package com.elterel.elterel.message.model;

import java.util.List;

/**
 * The school's contact tree as the server gives it: {"dept":[ContactGroup],"user":[Buddy]}.
 */
public class DeptResp {
    private List<ContactGroup> dept;
    private List<Buddy> user;

    public List<ContactGroup> getDept() {
        return dept;
    }

    public void setDept(List<ContactGroup> dept) {
        this.dept = dept;
    }

    public List<Buddy> getUser() {
        return user;
    }

    public void setUser(List<Buddy> user) {
        this.user = user;
    }
}
