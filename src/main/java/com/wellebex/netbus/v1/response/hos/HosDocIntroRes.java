/*
 * Wraps a single HTML resume string for a doctor's introduction, with accessors.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 医生简介
 */
public class HosDocIntroRes {

	/** 简介（html） */
	private String resume;

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}
}
