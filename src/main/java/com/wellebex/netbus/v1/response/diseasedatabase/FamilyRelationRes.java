/*
 * Carries one relation label as a single mutable string, read and written through a plain getter
 * and setter pair.
 */
package com.wellebex.netbus.v1.response.diseasedatabase;

/**
 * 一种家庭关系（如 父亲、母亲），enumTxt 即家族病史记录的 familyMember
 */
public class FamilyRelationRes {

	private String enumTxt;

	public String getEnumTxt() {
		return enumTxt;
	}

	public void setEnumTxt(String enumTxt) {
		this.enumTxt = enumTxt;
	}
}
