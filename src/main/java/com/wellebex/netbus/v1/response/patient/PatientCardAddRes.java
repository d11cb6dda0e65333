/*
 * Describes one patient card, used both as the result of adding a card and as an item when listing
 * cards by type. It carries the id, type, number, reserved phone, two Y/N flags and the creation
 * date, all stored as given.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 添加就诊卡的结果，也是查询已有卡（按卡类型）的列表项
 */
public class PatientCardAddRes {

	private long pcId;// 就诊卡id
	private Integer patCardType;// 卡类型
	private String patCardNo;
	private String phoneNo;// 卡预留手机号
	private String psvFlag;// 是否已认证 Y/N
	private String verifyFlag;// 手机号需要短信验证 Y/N
	private String crtDate;// 办卡日期

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	/**
	 * Boxed Integer, so a missing type is null; guard before unboxing.
	 */
	public Integer getPatCardType() {
		return patCardType;
	}

	public void setPatCardType(Integer patCardType) {
		this.patCardType = patCardType;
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

	public String getPsvFlag() {
		return psvFlag;
	}

	public void setPsvFlag(String psvFlag) {
		this.psvFlag = psvFlag;
	}

	/**
	 * Text Y or N compared as strings; a null value matches neither.
	 */
	public String getVerifyFlag() {
		return verifyFlag;
	}

	public void setVerifyFlag(String verifyFlag) {
		this.verifyFlag = verifyFlag;
	}

	public String getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(String crtDate) {
		this.crtDate = crtDate;
	}
}
