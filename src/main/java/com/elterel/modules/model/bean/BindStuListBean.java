/*
 * Carries a student's school, class and identity details together with a list of parent entries,
 * and is Parcelable so the whole record, list included, can be handed between Android components.
 * Six strings travel in a fixed order, followed by the list. Each parent entry is Serializable,
 * which lets the parcel list writer store it, and each entry keeps a checked flag for selection
 * state. Null strings read back as empty strings through the getters.
 */
package com.elterel.modules.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BindStuListBean implements Parcelable {
	private String SchSerID;
	private String ClassID;
	private String UserID;
	private String SchName;
	private String ClassName;
	private String UserName;
	private List<FamBean> Fam;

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

	public String getUserID() {
		return UserID == null ? "" : UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getSchName() {
		return SchName == null ? "" : SchName;
	}

	public void setSchName(String schName) {
		SchName = schName;
	}

	public String getClassName() {
		return ClassName == null ? "" : ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getUserName() {
		return UserName == null ? "" : UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public List<FamBean> getFam() {
		if (Fam == null) {
			return new ArrayList<>();
		}
		return Fam;
	}

	public void setFam(List<FamBean> fam) {
		Fam = fam;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.SchSerID);
		dest.writeString(this.ClassID);
		dest.writeString(this.UserID);
		dest.writeString(this.SchName);
		dest.writeString(this.ClassName);
		dest.writeString(this.UserName);
		// The list goes last, after all six strings, matching the read order in the Parcel
		// constructor.
		dest.writeList(this.Fam);
	}

	public BindStuListBean() {
	}

	protected BindStuListBean(Parcel in) {
		this.SchSerID = in.readString();
		this.ClassID = in.readString();
		this.UserID = in.readString();
		this.SchName = in.readString();
		this.ClassName = in.readString();
		this.UserName = in.readString();
		// A new list is created before reading, so Fam is not null after unparceling. The class
		// loader of FamBean is passed so that its entries can be resolved.
		this.Fam = new ArrayList<FamBean>();
		in.readList(this.Fam, FamBean.class.getClassLoader());
	}

	public static final Creator<BindStuListBean> CREATOR = new Creator<BindStuListBean>() {
		@Override
		public BindStuListBean createFromParcel(Parcel source) {
			return new BindStuListBean(source);
		}

		@Override
		public BindStuListBean[] newArray(int size) {
			return new BindStuListBean[size];
		}
	};

	public static class FamBean implements Serializable {
		private String CodeID;
		private String Name;
		/**
		 * Kept as a raw int with no mapping; an unset value reads as 0.
		 */
		private int IsShow;
		/**
		 * Selection state held alongside the data. As a non-transient field of a Serializable
		 * class, it travels through the parcel with the rest of the entry.
		 */
		private boolean isChecked;

		public String getCodeID() {
			return CodeID == null ? "" : CodeID;
		}

		public void setCodeID(String codeID) {
			CodeID = codeID;
		}

		public String getName() {
			return Name == null ? "" : Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public int getIsShow() {
			return IsShow;
		}

		public void setIsShow(int isShow) {
			IsShow = isShow;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}
	}
}
