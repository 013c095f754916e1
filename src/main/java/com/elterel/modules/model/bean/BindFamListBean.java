/*
 * Plain data holder for one student entry with an invite code and the list of parent records
 * attached to it, where each parent is given as photo, name and code strings.
 */
package com.elterel.modules.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * UserStuSerID	申请唯一号
 * StuName	学生名
 * invitecode	邀请码
 * Fam	List<FamBean>	家长信息
 */
public class BindFamListBean {
	private int UserStuSerID;
	private String StuName;
	private String invitecode;
	private List<FamBean> Fam;

	public int getUserStuSerID() {
		return UserStuSerID;
	}

	public void setUserStuSerID(int userStuSerID) {
		UserStuSerID = userStuSerID;
	}

	public String getStuName() {
		return StuName == null ? "" : StuName;
	}

	public void setStuName(String stuName) {
		StuName = stuName;
	}

	public String getInvitecode() {
		return invitecode == null ? "" : invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public List<FamBean> getFam() {
		// A null list yields a new empty list on each call while the field stays null, so items
		// added to the returned list are not stored; call setFam to keep them.
		if (Fam == null) {
			return new ArrayList<>();
		}
		return Fam;
	}

	public void setFam(List<FamBean> fam) {
		Fam = fam;
	}

	/**
	 * Nested parent record; like the outer class, its getters give an empty string in place of
	 * null.
	 */
	public static class FamBean {
		/**
		 * UserPhoto	家长头像
		 */
		private String UserPhoto;
		private String UserName;
		private String UserCode;

		public String getUserPhoto() {
			return UserPhoto == null ? "" : UserPhoto;
		}

		public void setUserPhoto(String userPhoto) {
			UserPhoto = userPhoto;
		}

		public String getUserName() {
			return UserName == null ? "" : UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getUserCode() {
			return UserCode == null ? "" : UserCode;
		}

		public void setUserCode(String userCode) {
			UserCode = userCode;
		}
	}
}
