/*
 * Holds one clinic-section hit from a global search: id, raw name and a display name with HTML
 * removed.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 全局搜索：门诊科室
 */
public class OffSearchRes {

	private Long sectId;

	/**
	 * May carry HTML; show sectText instead.
	 */
	private String sectName;

	/** 显示用名称（去掉 HTML 后） */
	private String sectText;

	public Long getSectId() {
		return sectId;
	}

	public void setSectId(Long sectId) {
		this.sectId = sectId;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getSectText() {
		return sectText;
	}

	public void setSectText(String sectText) {
		this.sectText = sectText;
	}
}
