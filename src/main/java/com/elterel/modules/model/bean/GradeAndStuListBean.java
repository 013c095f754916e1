/*
 * Holds picker data in two shapes: a teacher's grades under Tea, and a parent's children under
 * Fam, each child with its own grade. Every class here implements Serializable because the whole
 * tree is serialized as one object graph, and a nested class that was not Serializable would make
 * that fail. Lists come back empty instead of null, but getTea and FamBean.getGrade return null
 * when absent, so those two need a check. The picker changes the select flags in place on these
 * same objects.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grades of a teacher (Tea) and children of a parent (Fam), the shape the school notice
 * screens and their caches use. Cached with ACache, hence Serializable. getFam never returns
 * null.
 */
public class GradeAndStuListBean implements Serializable {

    private TeaBean Tea;
    private List<FamBean> Fam;

    /**
     * Unlike getFam, returns null when no teacher part was set, so check it before calling
     * getGrade on it.
     */
    public TeaBean getTea() {
        return Tea;
    }

    public void setTea(TeaBean Tea) {
        this.Tea = Tea;
    }

    /**
     * The empty list returned for a null field is new and is not stored, so adding children to it
     * leaves the bean unchanged; use setFam instead.
     */
    public List<FamBean> getFam() {
        if (Fam == null) {
            return new ArrayList<>();
        }
        return Fam;
    }

    public void setFam(List<FamBean> Fam) {
        this.Fam = Fam;
    }

    public static class TeaBean implements Serializable {

        /**
         * The teacher's id is an int while the school id next to it is a string, so compare each
         * in its own type.
         */
        private int UserID;
        private String UserType;
        private String SchSerID;
        private List<GradeBean> Grade;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        /**
         * Null-safe like getFam, so a teacher with no grades yields an empty list and an empty
         * picker.
         */
        public List<GradeBean> getGrade() {
            if (Grade == null) {
                return new ArrayList<>();
            }
            return Grade;
        }

        public void setGrade(List<GradeBean> Grade) {
            this.Grade = Grade;
        }

        /**
         * A grade; select is the picker's state only.
         */
        public static class GradeBean implements Serializable {

            private int ID;
            private String Name;
            /**
             * Starts false on a new object and, being a normal field, is written whenever the bean
             * is serialized, so a stored copy keeps the last picker choice.
             */
            private boolean select;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name == null ? "" : Name;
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
    }

    /**
     * A child, with the grade the child is in; select is the picker's state only.
     */
    public static class FamBean implements Serializable {

        private int UserID;
        private String UserName;
        private String UserType;
        private String SchSerID;
        /**
         * The child's single grade, of a separate GradeBeanX type with no select flag; getGrade
         * returns null when it is absent, so call getGrade().getID() only after a null check.
         */
        private GradeBeanX Grade;
        private boolean select;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserType() {
            return UserType == null ? "" : UserType;
        }

        public void setUserType(String UserType) {
            this.UserType = UserType;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public GradeBeanX getGrade() {
            return Grade;
        }

        public void setGrade(GradeBeanX Grade) {
            this.Grade = Grade;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Kept apart from TeaBean.GradeBean, so a child's grade carries no picker state; it must
         * stay Serializable for the enclosing bean to serialize.
         */
        public static class GradeBeanX implements Serializable {

            private int ID;
            private String Name;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getName() {
                return Name == null ? "" : Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }
    }
}
