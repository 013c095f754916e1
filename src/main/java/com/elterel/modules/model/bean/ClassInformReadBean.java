/*
 * Holds the two lists sent for one class notice's read state: the readers, each with an optional
 * signature, and the people who have not read it. Both list getters and every string getter
 * replace null with an empty value, so an answer missing either list shows as zero entries.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign/read state of one class notice: who has read (and signed) it and who has not.
 */
public class ClassInformReadBean {

    private List<ReadListBean> ReadList;
    private List<UnReadListBean> UnReadList;

    /**
     * A null field gives a new empty list that is not stored, so adding to it does not change the
     * bean; use setReadList to replace the list.
     */
    public List<ReadListBean> getReadList() {
        if (ReadList == null) {
            return new ArrayList<>();
        }
        return ReadList;
    }

    public void setReadList(List<ReadListBean> ReadList) {
        this.ReadList = ReadList;
    }

    /**
     * Works like getReadList, so the size of the result is the unread count, 0 when the field was
     * absent.
     */
    public List<UnReadListBean> getUnReadList() {
        if (UnReadList == null) {
            return new ArrayList<>();
        }
        return UnReadList;
    }

    public void setUnReadList(List<UnReadListBean> UnReadList) {
        this.UnReadList = UnReadList;
    }

    /**
     * A reader. SignUrl is empty unless the notice was signed; FamName and Relation
     * name the signing parent.
     */
    public static class ReadListBean {

        private String Name;
        private String Photo;
        private String CreateTime;
        private String SignUrl;
        private String FamName;
        private String Relation;

        public String getName() {
            return Name == null ? "" : Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhoto() {
            return Photo == null ? "" : Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getCreateTime() {
            return CreateTime == null ? "" : CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        /**
         * Test for an empty string rather than null to decide whether a signature image exists,
         * because the getter never returns null.
         */
        public String getSignUrl() {
            return SignUrl == null ? "" : SignUrl;
        }

        public void setSignUrl(String SignUrl) {
            this.SignUrl = SignUrl;
        }

        public String getFamName() {
            return FamName == null ? "" : FamName;
        }

        public void setFamName(String FamName) {
            this.FamName = FamName;
        }

        public String getRelation() {
            return Relation == null ? "" : Relation;
        }

        public void setRelation(String Relation) {
            this.Relation = Relation;
        }
    }

    /**
     * An unread entry carries only a name.
     */
    public static class UnReadListBean {

        private String Name;

        public String getName() {
            return Name == null ? "" : Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
