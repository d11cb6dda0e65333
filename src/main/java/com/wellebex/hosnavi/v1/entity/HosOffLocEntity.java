/*
 * Holds two strings, offName and locName, for one location, with no logic beyond getters, setters
 * and toString.
 */
package com.wellebex.hosnavi.v1.entity;

/**
 * 功能：离院导航地图 实体
 *
 */
public class HosOffLocEntity {
	private String offName; // offName":"东区
	private String locName; // locName":"外科楼五楼病房

	public HosOffLocEntity() {
		super();
	}

	/**
	 * Stores both values as given; either may be null.
	 */
	public HosOffLocEntity(String offName, String locName) {
		super();
		this.offName = offName;
		this.locName = locName;
	}

	public String getLocName() {
		return locName;
	}

	public String getOffName() {
		return offName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public void setOffName(String offName) {
		this.offName = offName;
	}

	@Override
	public String toString() {
		return "offLocEntity [offName=" + offName + ", locName=" + locName
				+ "]";
	}

}
