/*
 * Holds class ids and name, an int Num and a list of StuRankBean entries, each with a user id,
 * name, photo and int StuNum. String getters return "" for null and getStuRank returns an empty
 * list for null. Both classes are Serializable, so the whole object, ranking list included, can be
 * written with Java serialization.
 */
package com.elterel.modules.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GrowthRecordBillboardBean implements Serializable {

    private String SchSerID;
    private String ClassID;
    private String ClassName;
    /**
     * Num is set on its own and not counted from stuRank, so it can differ from the list's size.
     */
    private int Num;
    private List<StuRankBean> stuRank;

    public String getSchSerID() {
        return SchSerID == null ? "" : SchSerID;
    }

    public void setSchSerID(String SchSerID) {
        this.SchSerID = SchSerID;
    }

    public String getClassID() {
        return ClassID == null ? "" : ClassID;
    }

    public void setClassID(String ClassID) {
        this.ClassID = ClassID;
    }

    public String getClassName() {
        return ClassName == null ? "" : ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    /**
     * While no list is set, each call returns a new empty ArrayList, so items added to it are not
     * kept; once setStuRank stores a list, that list itself is returned.
     */
    public List<StuRankBean> getStuRank() {
        if (stuRank == null) {
            return new ArrayList<>();
        }
        return stuRank;
    }

    public void setStuRank(List<StuRankBean> stuRank) {
        this.stuRank = stuRank;
    }

    /**
     * Must stay Serializable: Java serialization of the outer bean writes every entry in stuRank,
     * and any entry that is not Serializable makes it throw NotSerializableException.
     */
    public static class StuRankBean implements Serializable {

        private String UserID;
        private String UserName;
        private String UserPhoto;
        private int StuNum;

        public String getUserID() {
            return UserID == null ? "" : UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getUserName() {
            return UserName == null ? "" : UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        /**
         * StuNum is an int, so a missing value reads as 0.
         */
        public int getStuNum() {
            return StuNum;
        }

        public void setStuNum(int StuNum) {
            this.StuNum = StuNum;
        }
    }
}
