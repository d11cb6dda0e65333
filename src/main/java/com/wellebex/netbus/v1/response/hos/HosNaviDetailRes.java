/*
 * Combines a hospital's display fields with its map position and city for a navigation view.
 * Coordinates are boxed Doubles, so a hospital without a known position has null longitude or
 * latitude rather than 0, which would be a real point.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 医院导航详情：医院信息加位置
 */
public class HosNaviDetailRes {

	/** 医院名称 */
	private String name;

	/** 医院等级 */
	private String nature;

	/** 医院图片 */
	private String picId;

	/** 地址 */
	private String addr;

	/** 电话 */
	private String telNo;

	/** 交通（html） */
	private String traffic;

	/** 经度 */
	private Double longitude;

	/** 纬度 */
	private Double latitude;

	/** 所在城市 */
	private String location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	/**
	 * Check for null before unboxing; a null position would throw NullPointerException when
	 * converted to double.
	 */
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Read together with getLongitude; a usable point needs both values non-null.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
