/*
 * Holds the read statistics of one school notice as a two-level tree of grades holding classes,
 * each level with its own unread count. Both list getters replace null with a new empty list, so a
 * grade without classes still iterates without a null check. The counts are plain ints that read 0
 * when absent.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread counts of a school notice, per grade (GradeName) and, inside, per class
 * (ClassName): what the read statistics list shows as SchInfoReadLevel0/1 rows.
 */
public class SchInfoReadDetailsBean {

    private List<GradeListBean> GradeList;

    public List<GradeListBean> getGradeList() {
        if (GradeList == null) {
            return new ArrayList<>();
        }
        return GradeList;
    }

    public void setGradeList(List<GradeListBean> GradeList) {
        this.GradeList = GradeList;
    }

    public static class GradeListBean {

        private String GradeName;
        /**
         * Kept as sent and never derived from the class counts. For classes with 3 and 5 unread,
         * the grade shows whatever this field holds, not a computed 8.
         */
        private int NoReadNumber;
        private List<ClassListBean> ClassList;

        public String getGradeName() {
            return GradeName == null ? "" : GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public int getNoReadNumber() {
            return NoReadNumber;
        }

        public void setNoReadNumber(int NoReadNumber) {
            this.NoReadNumber = NoReadNumber;
        }

        /**
         * Returns a new, unstored empty list when the field is null, so a SchInfoReadLevel0 row
         * built from it gets no children.
         */
        public List<ClassListBean> getClassList() {
            if (ClassList == null) {
                return new ArrayList<>();
            }
            return ClassList;
        }

        public void setClassList(List<ClassListBean> ClassList) {
            this.ClassList = ClassList;
        }

        public static class ClassListBean {

            private String ClassName;
            private int NoReadNumber;

            public String getClassName() {
                return ClassName == null ? "" : ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public int getNoReadNumber() {
                return NoReadNumber;
            }

            public void setNoReadNumber(int NoReadNumber) {
                this.NoReadNumber = NoReadNumber;
            }
        }
    }
}
