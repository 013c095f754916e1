/*
 * Plain data holder for one bound student that keeps the user, student, school and class
 * identifiers plus the student's name and photo, all as strings.
 */
package com.elterel.modules.model.bean;

public class BindManageListBean {
	/**
	 * FamSerID	String	用户Id
	 * StuName	String	学生名
	 * StuSerID	String	学生Id
	 * StuPhoto	String	学生头像
	 * SchSerID	String	学校Id
	 * ClassID	String	班级Id
	 */
	private String FamSerID;
	private String StuName;
	private String StuSerID;
	private String StuPhoto;
	private String SchSerID;
	private String ClassID;

	/**
	 * Every getter here follows the same rule: a null field reads back as an empty string. The
	 * field itself stays null until it is set.
	 */
	public String getFamSerID() {
		return FamSerID == null ? "" : FamSerID;
	}

	public void setFamSerID(String famSerID) {
		FamSerID = famSerID;
	}

	public String getStuName() {
		return StuName == null ? "" : StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getStuSerID() {
		return StuSerID == null ? "" : StuSerID;
	}

	public void setStuSerID(String stuSerID) {
		StuSerID = stuSerID;
	}

	public String getStuPhoto() {
		return StuPhoto == null ? "" : StuPhoto;
	}

	public void setStuPhoto(String stuPhoto) {
		StuPhoto = stuPhoto;
	}

	public String getSchSerID() {
		return SchSerID == null ? "" : SchSerID;
	}

	public void setSchSerID(String schSerID) {
		SchSerID = schSerID;
	}

	public String getClassID() {
		return ClassID == null ? "" : ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}
}
