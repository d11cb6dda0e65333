/*
 * Data holder for an allergy category: its name plus the allergens in it as AlleryListItemRes
 * entries. The list reference is stored and returned as is, never copied, and stays null until it
 * is set.
 */
package com.wellebex.netbus.v1.response.diseasedatabase;

import java.util.List;

/**
 * 一类过敏原（类别名称，即过敏类型）及其下的过敏原
 */
public class AlleryListRes {

	private String allergyName;

	private List<AlleryListItemRes> allergyItems;

	public String getAllergyName() {
		return allergyName;
	}

	public void setAllergyName(String allergyName) {
		this.allergyName = allergyName;
	}

	public List<AlleryListItemRes> getAllergyItems() {
		return allergyItems;
	}

	public void setAllergyItems(List<AlleryListItemRes> allergyItems) {
		this.allergyItems = allergyItems;
	}
}
