/*
 * Data holder for one allergen, a code and a display name with getters and setters; AlleryListRes
 * groups a list of these under a category.
 */
package com.wellebex.netbus.v1.response.diseasedatabase;

/**
 * 一种过敏原（编码、名称）
 */
public class AlleryListItemRes {

	private String allergyCode;

	private String allergyName;

	public String getAllergyCode() {
		return allergyCode;
	}

	public void setAllergyCode(String allergyCode) {
		this.allergyCode = allergyCode;
	}

	public String getAllergyName() {
		return allergyName;
	}

	public void setAllergyName(String allergyName) {
		this.allergyName = allergyName;
	}
}
