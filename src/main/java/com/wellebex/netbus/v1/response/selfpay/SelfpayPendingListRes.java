/*
 * One page of pending cost records plus the count across all pages; total defaults to 0 and list
 * to null.
 */
package com.wellebex.netbus.v1.response.selfpay;

import java.util.List;

/**
 * 待缴费列表（分页）
 */
public class SelfpayPendingListRes {

	private List<SelfpayPendingRes> list;// 本页记录
	private int total;// 记录总数

	public List<SelfpayPendingRes> getList() {
		return list;
	}

	public void setList(List<SelfpayPendingRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
