/*
 * Holds one page of department schedule entries and the total across all pages.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

/**
 * 科室排班医生列表（分页）
 */
public class HosGeneralSchListPageRes {

	/** 本页的排班 */
	private List<HosGeneralSchListRes> list;

	/** 总条数 */
	private int total;

	public List<HosGeneralSchListRes> getList() {
		return list;
	}

	public void setList(List<HosGeneralSchListRes> list) {
		this.list = list;
	}

	/**
	 * A primitive int, so it reads 0 rather than null when absent.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
