/*
 * Holds one department hit from a global search: id, raw name, address, a display name and whether
 * an introduction exists.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 全局搜索：科室
 */
public class DeptSearchRes {

	private Long deptId;

	/**
	 * May contain HTML, unlike deptText, which holds the stripped form for display.
	 */
	private String deptName;

	/** 地址 */
	private String deptAddr;

	/** 显示用名称（去掉 HTML 后） */
	private String deptText;

	/** 是否有简介 */
	private boolean haveResume;

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptAddr() {
		return deptAddr;
	}

	public void setDeptAddr(String deptAddr) {
		this.deptAddr = deptAddr;
	}

	public String getDeptText() {
		return deptText;
	}

	public void setDeptText(String deptText) {
		this.deptText = deptText;
	}

	/**
	 * Defaults to false when unset, being a primitive boolean.
	 */
	public boolean isHaveResume() {
		return haveResume;
	}

	public void setHaveResume(boolean haveResume) {
		this.haveResume = haveResume;
	}
}
