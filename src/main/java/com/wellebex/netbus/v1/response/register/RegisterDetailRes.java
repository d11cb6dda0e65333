/*
 * Detail view of one registration, holding everything from RegisterBaseRes plus the hospital's
 * handling note, room and places, order time, card, phone and pickup password. All added members
 * are plain string fields with no formatting or checks, so empty values reach the caller
 * unchanged.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号详情
 */
public class RegisterDetailRes extends RegisterBaseRes {

	/** 医院处理说明 */
	private String accessHandleRemark;

	/** 诊室 */
	private String clinicRoom;

	/** 下单时间 */
	private String createTime;

	/** 就诊地点 */
	private String expectAddr;

	/** 院区名 */
	private String hosDistName;

	/** 就诊卡类型名 */
	private String patCardName;

	/** 就诊卡号 */
	private String patCardNo;

	/** 就诊人手机号 */
	private String phoneNo;

	/** 取号密码 */
	private String takePassword;

	/** 候诊区 */
	private String waitAddr;

	public String getAccessHandleRemark() {
		return accessHandleRemark;
	}

	public void setAccessHandleRemark(String accessHandleRemark) {
		this.accessHandleRemark = accessHandleRemark;
	}

	public String getClinicRoom() {
		return clinicRoom;
	}

	public void setClinicRoom(String clinicRoom) {
		this.clinicRoom = clinicRoom;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * expectAddr, clinicRoom and waitAddr are three separate places, and nothing here merges them.
	 */
	public String getExpectAddr() {
		return expectAddr;
	}

	public void setExpectAddr(String expectAddr) {
		this.expectAddr = expectAddr;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	/**
	 * Card type name and number come with the detail only; list records carry just the card id
	 * pcId from the base class.
	 */
	public String getPatCardName() {
		return patCardName;
	}

	public void setPatCardName(String patCardName) {
		this.patCardName = patCardName;
	}

	public String getPatCardNo() {
		return patCardNo;
	}

	public void setPatCardNo(String patCardNo) {
		this.patCardNo = patCardNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	/**
	 * Returned as plain text, with no masking applied here.
	 */
	public String getTakePassword() {
		return takePassword;
	}

	public void setTakePassword(String takePassword) {
		this.takePassword = takePassword;
	}

	public String getWaitAddr() {
		return waitAddr;
	}

	public void setWaitAddr(String waitAddr) {
		this.waitAddr = waitAddr;
	}
}
