/*
 * Data holder for one disease, a code and a name with plain getters and setters and no other
 * behaviour.
 */
package com.wellebex.netbus.v1.response.diseasedatabase;

/**
 * 一种疾病（编码、名称）；家族病史把所选疾病存成它的 JSON 数组
 */
public class CommonSicknessRes {

	private String sicknessCode;

	private String sicknessName;

	public String getSicknessCode() {
		return sicknessCode;
	}

	public void setSicknessCode(String sicknessCode) {
		this.sicknessCode = sicknessCode;
	}

	public String getSicknessName() {
		return sicknessName;
	}

	public void setSicknessName(String sicknessName) {
		this.sicknessName = sicknessName;
	}
}
