/*
 * One charge line inside a pending-payment detail, with the same shape as SelfpayHisDetailItemRes
 * except that its amounts are named itemPrice and itemSelfCost.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 待缴费明细的一个收费项目
 */
public class SelfpayPendingDetailChildItemRes {

	private String itemName;// 项目名称
	private String itemSpec;// 规格
	/**
	 * Price and quantity are text, so itemPrice is the only numeric amount to sum; nothing here
	 * multiplies them.
	 */
	private String itemUintPrice;// 单价（文本）
	private String itemNum;// 数量（文本）
	private Double itemPrice;// 金额
	/**
	 * Both amounts are boxed Doubles and may be null, so sums must guard against nulls.
	 */
	private Double itemSelfCost;// 自付金额

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemSpec() {
		return itemSpec;
	}

	public void setItemSpec(String itemSpec) {
		this.itemSpec = itemSpec;
	}

	public String getItemUintPrice() {
		return itemUintPrice;
	}

	public void setItemUintPrice(String itemUintPrice) {
		this.itemUintPrice = itemUintPrice;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public Double getItemSelfCost() {
		return itemSelfCost;
	}

	public void setItemSelfCost(Double itemSelfCost) {
		this.itemSelfCost = itemSelfCost;
	}
}
