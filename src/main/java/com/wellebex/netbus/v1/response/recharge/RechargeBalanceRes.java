/*
 * Holds the visit-card account returned under recharge, meaning holder, ID document, card and
 * balance, as plain fields with no derived values.
 */
package com.wellebex.netbus.v1.response.recharge;

/**
 * 就诊卡账户：持卡人、证件、卡名称与卡号、余额（元，可为空）
 */
public class RechargeBalanceRes {
	private String patName;
	private String idCardType;
	private String idCardNo;
	private String patCardName;
	private String patCardNo;
	/**
	 * balance is a boxed Double, so a missing amount stays null rather than 0.0; check for null
	 * before unboxing or formatting it.
	 */
	private Double balance;

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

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

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}
}
