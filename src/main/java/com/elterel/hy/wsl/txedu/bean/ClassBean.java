/*
 * Holds one class as its department id and name plus the roster of its members as ClassUserBean
 * entries. The field names are the same lowercase keys as the sample record above, and the bean
 * has no logic, so each accessor stores or returns its field unchanged.
 */
package com.elterel.hy.wsl.txedu.bean;

import java.util.List;

public class ClassBean  {


    /**
     * deptid : 9016
     * deptname : 初三（7）班
     * userlist : [{"userid":"L0C96","stuname":"教师1","usertype":"T","userphoto":""},{"userid":"L0C97","stuname":"教师2","usertype":"T","userphoto":""},{"userid":"L0C98","stuname":"教师3","usertype":"T","userphoto":""},{"userid":"L0C99","stuname":"教师4","usertype":"T","userphoto":""},{"userid":"L0CA0","stuname":"教师5","usertype":"T","userphoto":""},{"userid":"L0C1H","stuname":"教师6","usertype":"T","userphoto":""},{"userid":"L0C1I","stuname":"教师8","usertype":"T","userphoto":""},{"userid":"L0C1J","stuname":"教师9","usertype":"T","userphoto":""},{"userid":"L0C1K","stuname":"教师10","usertype":"T","userphoto":""},{"userid":"L0C1L","stuname":"教师11","usertype":"T","userphoto":""},{"userid":"L0C1M","stuname":"教师12","usertype":"T","userphoto":""},{"userid":"L0D05","stuname":"家长1","usertype":"F","userphoto":""},{"userid":"L0D06","stuname":"家长2","usertype":"F","userphoto":""},{"userid":"L0D07","stuname":"家长3","usertype":"F","userphoto":""},{"userid":"L0D08","stuname":"家长4","usertype":"F","userphoto":""},{"userid":"L0D09","stuname":"家长5","usertype":"F","userphoto":""},{"userid":"L0D0A","stuname":"家长6","usertype":"F","userphoto":""},{"userid":"L0D0B","stuname":"家长7","usertype":"F","userphoto":""},{"userid":"L0D0C","stuname":"家长8","usertype":"F","userphoto":""},{"userid":"L0D0D","stuname":"家长9","usertype":"F","userphoto":""},{"userid":"L0D0E","stuname":"家长10","usertype":"F","userphoto":""},{"userid":"L0D0F","stuname":"家长11","usertype":"F","userphoto":""},{"userid":"L0D0G","stuname":"家长12","usertype":"F","userphoto":""}]
     */

    private String deptid;
    private String deptname;
    /**
     * Teachers and parents share this one list; in the sample the usertype code tells them apart.
     * The getter hands out this same list object, so changes made through it change this bean's
     * roster.
     */
    private List<ClassUserBean> userlist;

    public String getDeptid() {
        return deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public List<ClassUserBean> getUserlist() {
        return userlist;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    /**
     * Stores the reference it is given without copying and accepts null, in which case getUserlist
     * also returns null.
     */
    public void setUserlist(List<ClassUserBean> userlist) {
        this.userlist = userlist;
    }
}
