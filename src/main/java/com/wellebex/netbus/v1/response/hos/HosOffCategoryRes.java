/*
 * Pairs a category's display text with the value that identifies it, both kept as plain strings
 * with accessors.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 科室分类
 */
public class HosOffCategoryRes {

	/** 分类值（查询科室时传回） */
	private String cateValue;

	/** 分类名称 */
	private String cateTxt;

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}

	public String getCateTxt() {
		return cateTxt;
	}

	public void setCateTxt(String cateTxt) {
		this.cateTxt = cateTxt;
	}
}
