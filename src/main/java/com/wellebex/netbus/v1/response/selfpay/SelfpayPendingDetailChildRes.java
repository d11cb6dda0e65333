/*
 * Groups the charge items of one pending cost under its cost id; SelfpayPendingDetailRes holds a
 * list of these.
 */
package com.wellebex.netbus.v1.response.selfpay;

import java.util.List;

/**
 * 待缴费明细中的一笔费用及其项目
 */
public class SelfpayPendingDetailChildRes {

	private Long costId;// 费用ID
	private List<SelfpayPendingDetailChildItemRes> items;// 收费项目

	public Long getCostId() {
		return costId;
	}

	public void setCostId(Long costId) {
		this.costId = costId;
	}

	/**
	 * items may be null, so check before looping.
	 */
	public List<SelfpayPendingDetailChildItemRes> getItems() {
		return items;
	}

	public void setItems(List<SelfpayPendingDetailChildItemRes> items) {
		this.items = items;
	}
}
