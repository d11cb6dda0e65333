/*
 * Returns the name and number of the card produced when a medical insurance card is submitted, as
 * two plain strings with no validation.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 提交医保卡的结果
 */
public class PatientMedCardRes {

	private String patCardName;
	private String patCardNo;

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
}
