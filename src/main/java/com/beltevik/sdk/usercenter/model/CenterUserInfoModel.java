/*
 * Plain bean for the account information reply; each getter hands back exactly what its setter
 * stored, and any field never set stays null.
 */
package com.beltevik.sdk.usercenter.model;

/**
 * The data of /account/getAccountInformation.do.
 */
public class CenterUserInfoModel {
	private String userName;
	private String nickName;
	/**
	 * Held only as a string; this class loads no image.
	 */
	private String avatarPath;
	private String uid;
	/**
	 * sex and birthday are free text here; no format is checked.
	 */
	private String sex;
	private String birthday;
	private String province;
	private String city;
	/**
	 * Level is kept as text, not a number, so any numeric use needs a parse.
	 */
	private String level;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text value.
	 */
	private String isNamed;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIsNamed() {
		return isNamed;
	}

	public void setIsNamed(String isNamed) {
		this.isNamed = isNamed;
	}

}
