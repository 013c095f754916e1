/*
 * Holds seven string values about a student, each with a plain getter and setter. There is no
 * constructor, so every value starts as null, and setters store whatever they are given.
 */
package com.elterel.hy.wsl.txedu.bean;

public class StudentLeaveBean {

    private String schserid;
    private String stucon;
    private String stucurrenttel;
    private String stuname;
    /**
     * The field is "OldSerID", but JavaBeans introspection on getOldSerID yields the property
     * "oldSerID", so mapping by field and mapping by accessor use different keys.
     */
    private String OldSerID;
    private String stuphoto;
    /**
     * Like the other fields, this one is only read and written through its accessors, with no
     * conversion.
     */
    private String stuserid;

    public String getSchserid() {
        return schserid;
    }

    public void setSchserid(String schserid) {
        this.schserid = schserid;
    }

    public String getStucon() {
        return stucon;
    }

    public void setStucon(String stucon) {
        this.stucon = stucon;
    }

    public String getStucurrenttel() {
        return stucurrenttel;
    }

    public void setStucurrenttel(String stucurrenttel) {
        this.stucurrenttel = stucurrenttel;
    }

    public String getStuname() {
        return stuname;
    }

    public void setStuname(String stuname) {
        this.stuname = stuname;
    }

    public String getOldSerID() {
        return OldSerID;
    }

    public void setOldSerID(String OldSerID) {
        this.OldSerID = OldSerID;
    }

    public String getStuphoto() {
        return stuphoto;
    }

    public void setStuphoto(String stuphoto) {
        this.stuphoto = stuphoto;
    }

    public String getStuserid() {
        return stuserid;
    }

    public void setStuserid(String stuserid) {
        this.stuserid = stuserid;
    }
}
