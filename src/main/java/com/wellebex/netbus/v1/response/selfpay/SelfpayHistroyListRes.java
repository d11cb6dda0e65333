/*
 * One page of paid cost records with the count across all pages, in the same shape as
 * SelfpayPendingListRes.
 */
package com.wellebex.netbus.v1.response.selfpay;

import java.util.List;

/**
 * 缴费记录列表（分页）
 */
public class SelfpayHistroyListRes {

	private List<SelfpayHistroyRes> list;// 本页记录
	private int total;// 记录总数

	public List<SelfpayHistroyRes> getList() {
		return list;
	}

	public void setList(List<SelfpayHistroyRes> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
