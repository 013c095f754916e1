/*
 * Holds one group of the people picker as a two-level tree: ChildrenBean sub groups each carry
 * their own users, while UserListBeanX users hang directly off the group. Every getter replaces
 * null, strings with "" and lists with a new empty list, so a picker can walk the tree without
 * null checks.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the work arrangement's people picker: its sub groups (children) with their
 * users, and its direct users (userList).
 */
public class WorkPlanSelectPersonBean {

    private String name;
    private List<ChildrenBean> children;
    private List<UserListBeanX> userList;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The empty list returned for a null field is not stored, so adding to it does not change the
     * group.
     */
    public List<ChildrenBean> getChildren() {
        if (children == null) {
            return new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public List<UserListBeanX> getUserList() {
        if (userList == null) {
            return new ArrayList<>();
        }
        return userList;
    }

    public void setUserList(List<UserListBeanX> userList) {
        this.userList = userList;
    }

    public static class ChildrenBean {

        private int id;
        private String name;
        /**
         * Sub group users use UserListBean, a type distinct from the group's direct UserListBeanX
         * even though both hold only id and name. Code that handles both kinds of user must deal
         * with each type separately.
         */
        private List<UserListBean> userList;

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

        public List<UserListBean> getUserList() {
            if (userList == null) {
                return new ArrayList<>();
            }
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean {

            private int id;
            private String name;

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
        }
    }

    public static class UserListBeanX {

        /**
         * id is a plain int, so an unset id reads as 0.
         */
        private int id;
        private String name;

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
    }
}
