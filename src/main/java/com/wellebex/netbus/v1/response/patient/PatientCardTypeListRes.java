/*
 * Describes one card type a hospital accepts: numeric type code, display name and three Y/N
 * capability flags kept as strings.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 医院支持的就诊卡类型
 */
public class PatientCardTypeListRes {

	private Integer cardType;
	private String cardName;
	private String canCreateCard;// 可在线办卡 Y/N
	private String canDefaultFlag;// 可设为默认卡 Y/N
	private String isIdCard;// 以身份证号为卡号 Y/N

	/**
	 * Boxed Integer, so it may be null; guard before unboxing or comparing with ==.
	 */
	public Integer getCardType() {
		return cardType;
	}

	public void setCardType(Integer cardType) {
		this.cardType = cardType;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCanCreateCard() {
		return canCreateCard;
	}

	public void setCanCreateCard(String canCreateCard) {
		this.canCreateCard = canCreateCard;
	}

	public String getCanDefaultFlag() {
		return canDefaultFlag;
	}

	public void setCanDefaultFlag(String canDefaultFlag) {
		this.canDefaultFlag = canDefaultFlag;
	}

	/**
	 * Holds Y or N; a null value matches neither, so compare with "Y".equals(...).
	 */
	public String getIsIdCard() {
		return isIdCard;
	}

	public void setIsIdCard(String isIdCard) {
		this.isIdCard = isIdCard;
	}
}
