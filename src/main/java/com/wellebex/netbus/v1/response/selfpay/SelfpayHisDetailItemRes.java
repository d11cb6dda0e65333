/*
 * One charge line inside a paid record's detail, pairing text fields for unit price and quantity
 * with numeric totals.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 缴费记录明细的一个收费项目
 */
public class SelfpayHisDetailItemRes {

	private String itemName;// 项目名称
	private String itemSpec;// 规格
	/**
	 * Unit price and quantity are text, so totalFee is not recomputed from them here; use totalFee
	 * for sums.
	 */
	private String itemUintPrice;// 单价（文本）
	private String itemNum;// 数量（文本）
	private Double totalFee;// 金额
	/**
	 * Boxed like totalFee, so either may be null and needs a check before arithmetic.
	 */
	private Double selfFee;// 自付金额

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

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

	public Double getSelfFee() {
		return selfFee;
	}

	public void setSelfFee(Double selfFee) {
		this.selfFee = selfFee;
	}
}
