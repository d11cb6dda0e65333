/*
 * Holds one hospital-specific configuration option as display text plus the value that identifies
 * it.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 医院定制化配置项
 */
public class HosCustomConfigRes {

	/** 显示文字 */
	private String cateTxt;

	/** 取值 */
	private String cateValue;

	public String getCateTxt() {
		return cateTxt;
	}

	public void setCateTxt(String cateTxt) {
		this.cateTxt = cateTxt;
	}

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}
}
