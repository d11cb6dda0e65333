/*
 * Top level of a pending-payment detail, holding the fee type name, the pay permission and its
 * reason, then the costs, each with its own items.
 */
package com.wellebex.netbus.v1.response.selfpay;

import java.util.List;

/**
 * 待缴费明细；canPayCost 为 Y 时可在线支付，否则 cannotPayMeg 说明原因
 */
public class SelfpayPendingDetailRes {

	private String unpaidFeeTypeName;// 费用类型名称
	private String canPayCost;// 能否支付 Y/N
	private String cannotPayMeg;// 不能支付的原因
	private List<SelfpayPendingDetailChildRes> childs;// 费用

	public String getUnpaidFeeTypeName() {
		return unpaidFeeTypeName;
	}

	public void setUnpaidFeeTypeName(String unpaidFeeTypeName) {
		this.unpaidFeeTypeName = unpaidFeeTypeName;
	}

	/**
	 * Returns the raw flag; compare with "Y".equals(...) so that null is treated as not payable.
	 */
	public String getCanPayCost() {
		return canPayCost;
	}

	public void setCanPayCost(String canPayCost) {
		this.canPayCost = canPayCost;
	}

	public String getCannotPayMeg() {
		return cannotPayMeg;
	}

	public void setCannotPayMeg(String cannotPayMeg) {
		this.cannotPayMeg = cannotPayMeg;
	}

	/**
	 * childs may be null or empty, and each entry is one cost with its own item list.
	 */
	public List<SelfpayPendingDetailChildRes> getChilds() {
		return childs;
	}

	public void setChilds(List<SelfpayPendingDetailChildRes> childs) {
		this.childs = childs;
	}
}
