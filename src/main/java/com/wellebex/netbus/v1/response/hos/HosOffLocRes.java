/*
 * Holds a department location for in-hospital navigation: name, address, a picture and a point on
 * that picture.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 科室位置（院内导航）
 */
public class HosOffLocRes {

	/** 位置名称 */
	private String locationName;

	/** 位置地址 */
	private String locationAddr;

	/** 位置图片 */
	private String picUrl;

	/** 图上坐标 */
	private String pointValue;

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddr() {
		return locationAddr;
	}

	public void setLocationAddr(String locationAddr) {
		this.locationAddr = locationAddr;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * Stored as raw text; nothing here parses it into coordinates, so its format must match what
	 * its reader expects.
	 */
	public String getPointValue() {
		return pointValue;
	}

	public void setPointValue(String pointValue) {
		this.pointValue = pointValue;
	}
}
