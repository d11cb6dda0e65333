/*
 * Holds one page of followed doctors and the total number across pages; total reads 0 when never
 * set.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 我关注的医生（分页）
 */
public class HosMyDocListPageRes {

	/** 本页的医生 */
	private List<HosMyDocListRes> list;

	/** 总条数 */
	private int total;

	public List<HosMyDocListRes> getList() {
		return list;
	}

	public void setList(List<HosMyDocListRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
