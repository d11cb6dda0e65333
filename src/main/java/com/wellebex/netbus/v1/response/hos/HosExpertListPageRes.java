/*
 * Holds one page of doctors plus the server's total count, which lets a caller tell whether more
 * pages remain.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 专家列表（分页）
 */
public class HosExpertListPageRes {

	/** 本页的医生 */
	private List<HosDoctorListPageDocRes> list;

	/** 总条数 */
	private int total;

	public List<HosDoctorListPageDocRes> getList() {
		return list;
	}

	public void setList(List<HosDoctorListPageDocRes> list) {
		this.list = list;
	}

	/**
	 * Reads 0 when unset because the field is a primitive int.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
