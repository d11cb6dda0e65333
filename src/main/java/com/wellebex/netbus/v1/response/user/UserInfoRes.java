/*
 * A user profile held as plain fields, except that the sex text is derived: getSexText prefers a
 * label computed from the sex code over the server-supplied text.
 */
package com.wellebex.netbus.v1.response.user;

import com.wellebex.netbus.v1.enums.UserInfoSexEnum;

/**
 * 用户资料
 */
public class UserInfoRes {

	/** 用户 Id */
	private String usId;

	/** 手机号 */
	private String phoneNo;

	/** 昵称 */
	private String nickName;

	/** 头像地址 */
	private String headPhoto;

	/** 性别，见 UserInfoSexEnum */
	private Integer sex;

	/** 性别文字（服务器给的；性别已知时以性别为准） */
	private String sexText;

	/** 工作单位 */
	private String workUnit;

	/** 地址 */
	private String address;

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getSexText() {
		// Known codes win: MALE.val() gives "男" and FEMALE.val() gives "女". A null or any other
		// code falls back to the stored sexText, which may itself be null. For example, sex null
		// with sexText set returns sexText unchanged.
		if (sex != null && sex == UserInfoSexEnum.MALE.val()) {
			return "男";
		} else if (sex != null && sex == UserInfoSexEnum.FEMALE.val()) {
			return "女";
		}
		return sexText;
	}

	/**
	 * The stored text only shows when sex is null or is neither of the two codes.
	 */
	public void setSexText(String sexText) {
		this.sexText = sexText;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
