/*
 * Holds one page of doctors under the name content, and carries no total count, unlike the other
 * paged holders here.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 医生列表（分页）
 */
public class HosDoctorListPageRes {

	/** 本页的医生 */
	private List<HosDoctorListPageDocRes> content;

	public List<HosDoctorListPageDocRes> getContent() {
		return content;
	}

	public void setContent(List<HosDoctorListPageDocRes> content) {
		this.content = content;
	}
}
