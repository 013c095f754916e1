/*
 * Holds a child's health card as plain text fields, each with a getter and setter: id, photo,
 * name, birth, weight, height, blood type, vision, medical notes, anaphylaxis, drug use and a
 * phone number. Every field is null until set. Nothing here converts, checks or formats a value,
 * so callers that show or compute with these fields must handle null and unparsable text
 * themselves.
 */
package com.elterel.hy.wsl.txedu.info;

/**
 * The child's health card: birth, measures, blood type, medical notes and the emergency phone.
 */
public class HealthCardInfo {
    private String serid;
    private String userphoto;
    private String username;
    private String birth;
    /**
     * Weight, height and vision are stored exactly as given, with no unit or number format
     * enforced, so "32" and "32kg" are both kept as they stand.
     */
    private String weight;
    private String height;
    private String blood;
    private String vision;
    private String medical;
    private String anaphylaxis;
    private String druguse;
    /**
     * phoneNum is a plain string with no format check, so an empty or malformed number is kept as
     * given.
     */
    private String phoneNum;

    public String getSerid() {
        return serid;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getUsername() {
        return username;
    }

    public String getBirth() {
        return birth;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getBlood() {
        return blood;
    }

    public String getVision() {
        return vision;
    }

    public String getMedical() {
        return medical;
    }

    public String getAnaphylaxis() {
        return anaphylaxis;
    }

    public String getDruguse() {
        return druguse;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public void setAnaphylaxis(String anaphylaxis) {
        this.anaphylaxis = anaphylaxis;
    }

    public void setDruguse(String druguse) {
        this.druguse = druguse;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
