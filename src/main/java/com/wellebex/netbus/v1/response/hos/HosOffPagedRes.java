/*
 * Holds one page of department list items and the total count across pages, which reads 0 if never
 * set.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 科室列表（分页）
 */
public class HosOffPagedRes {

	/** 本页的科室 */
	private List<HosOffListRes> list;

	/** 总条数 */
	private int total;

	public List<HosOffListRes> getList() {
		return list;
	}

	public void setList(List<HosOffListRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
