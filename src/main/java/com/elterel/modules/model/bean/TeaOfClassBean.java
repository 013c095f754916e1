/*
 * A class id and name, together with the list of teachers in that class; each teacher has an int
 * user id, a name, a photo and a subject name. Every getter turns null into an empty string or an
 * empty list, so callers can use the results without null checks.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

public class TeaOfClassBean {

    private String ClassID;
    private String ClassName;
    private List<TeaBean> Tea;

    public String getClassID() {
        return ClassID == null? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName == null? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public List<TeaBean> getTea() {
        // When Tea is null, each call returns a new empty list that is not stored. Items added to
        // it are lost, so call setTea first to attach a real list.
        return Tea == null? new ArrayList<TeaBean>() : Tea;
    }

    public void setTea(List<TeaBean> Tea) {
        this.Tea = Tea;
    }

    public static class TeaBean {

        /**
         * A primitive, so it reads as 0 when never set.
         */
        private int UserID;
        private String Name;
        private String Photo;
        private String SubName;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getName() {
            return Name == null? "" : Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhoto() {
            return Photo == null? "" : Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getSubName() {
            return SubName == null? "" : SubName;
        }

        public void setSubName(String SubName) {
            this.SubName = SubName;
        }
    }
}
