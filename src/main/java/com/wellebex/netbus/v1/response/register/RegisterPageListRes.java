/*
 * One page of registration records plus the overall count, so callers can tell whether more pages
 * remain.
 */
package com.wellebex.netbus.v1.response.register;

import java.util.List;

/**
 * 挂号记录的一页
 */
public class RegisterPageListRes {

	/** 本页记录 */
	private List<RegisterListRes> list;

	/** 记录总数 */
	private int total;

	public List<RegisterListRes> getList() {
		return list;
	}

	public void setList(List<RegisterListRes> list) {
		this.list = list;
	}

	/**
	 * total counts all records across pages, while list holds only this page's rows; total is 0
	 * when unset.
	 */
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
