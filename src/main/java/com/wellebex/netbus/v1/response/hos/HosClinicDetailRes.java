/*
 * Holds a clinic department's name, campus name, booking count and HTML introduction for a detail
 * view.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 门诊科室详情
 */
public class HosClinicDetailRes {

	/** 科室名称 */
	private String deptName;

	/** 院区名称 */
	private String hosDistName;

	/** 预约量 */
	private int regCount;

	/** 科室介绍（html） */
	private String detail;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}

	/**
	 * Returns 0 when no count was set, since the field is a primitive int; the string fields stay
	 * null instead.
	 */
	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
