/*
 * Holds a list result of a count plus ResultBean entries, each a set of strings: teacher id, name
 * and two phone fields, a subject name, class and school ids and names, a personal signature text
 * and a photo. Every ResultBean getter returns "" for a null field, so display code can use the
 * values without null checks, but the outer getResult returns its list unchanged, which may be
 * null. The count and the list are set separately.
 */
package com.elterel.modules.model.bean;

import java.util.List;

public class CourseTeacherListBean {

    /**
     * ResultCount is not derived from Result, so it can differ from the list's size.
     */
    private int ResultCount;
    private List<ResultBean> Result;

    public int getResultCount() {
        return ResultCount;
    }

    public void setResultCount(int ResultCount) {
        this.ResultCount = ResultCount;
    }

    /**
     * No empty-list fallback: the result is null until setResult is called.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * Every field here is a String, ids and phone values included, so a missing value reads as ""
     * and never as 0.
     */
    public static class ResultBean {

        private String TeaSerID;
        private String TeaName;
        private String TeaTel;
        private String Tel2;
        private String SubName;
        private String ClassID;
        private String ClassName;
        private String SchName;
        private String SchSerID;
        private String PersonSign;
        private String UserPhoto;

        public String getTeaName() {
            return TeaName == null ? "" : TeaName;
        }

        public void setTeaName(String TeaName) {
            this.TeaName = TeaName;
        }

        public String getUserPhoto() {
            return UserPhoto == null ? "" : UserPhoto;
        }

        public void setUserPhoto(String UserPhoto) {
            this.UserPhoto = UserPhoto;
        }

        public String getSubName() {
            return SubName == null ? "" : SubName;
        }

        public void setSubName(String SubName) {
            this.SubName = SubName;
        }

        public String getPersonSign() {
            return PersonSign == null ? "" : PersonSign;
        }

        public void setPersonSign(String PersonSign) {
            this.PersonSign = PersonSign;
        }

        public String getTeaSerID() {
            return TeaSerID == null ? "" : TeaSerID;
        }

        public void setTeaSerID(String TeaSerID) {
            this.TeaSerID = TeaSerID;
        }

        public String getTeaTel() {
            return TeaTel == null ? "" : TeaTel;
        }

        public void setTeaTel(String TeaTel) {
            this.TeaTel = TeaTel;
        }

        public String getTel2() {
            return Tel2 == null ? "" : Tel2;
        }

        public void setTel2(String Tel2) {
            this.Tel2 = Tel2;
        }

        public String getSchName() {
            return SchName == null ? "" : SchName;
        }

        public void setSchName(String SchName) {
            this.SchName = SchName;
        }

        public String getSchSerID() {
            return SchSerID == null ? "" : SchSerID;
        }

        public void setSchSerID(String SchSerID) {
            this.SchSerID = SchSerID;
        }

        public String getClassName() {
            return ClassName == null ? "" : ClassName;
        }

        /**
         * The parameter name differs from the field only in case, so the assignment works without
         * this; renaming the parameter to ClassName would assign it to itself.
         */
        public void setClassName(String className) {
            ClassName = className;
        }

        public String getClassID() {
            return ClassID == null ? "" : ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }
    }
}
