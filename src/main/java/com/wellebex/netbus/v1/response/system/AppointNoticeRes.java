/*
 * A single-field holder; callers must tell HTML from a page address before showing cateValue.
 */
package com.wellebex.netbus.v1.response.system;

/**
 * 预约挂号须知
 */
public class AppointNoticeRes {

	/** 须知内容（HTML 或网页地址） */
	private String cateValue;

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}
}
