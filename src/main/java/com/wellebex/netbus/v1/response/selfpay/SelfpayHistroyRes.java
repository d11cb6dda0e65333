/*
 * One row of the paid history list, carrying the cost id, trade number, status, type, time, amount
 * and channel exactly as received.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 缴费记录（历史列表的一项）
 */
public class SelfpayHistroyRes {

	/**
	 * costId and the other numeric fields are boxed, so a row with missing values keeps nulls
	 * instead of zeros.
	 */
	private Long costId;// 费用ID
	private String tradeNo;// 交易流水号
	private Integer payStatus;// 支付状态
	private String costTypeName;// 费用类型名称
	/**
	 * Kept as the text delivered, with no format enforced.
	 */
	private String payTime;// 支付时间
	private Double totalFee;// 金额
	private Integer payBy;// 支付渠道 code

	public Long getCostId() {
		return costId;
	}

	public void setCostId(Long costId) {
		this.costId = costId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public String getCostTypeName() {
		return costTypeName;
	}

	public void setCostTypeName(String costTypeName) {
		this.costTypeName = costTypeName;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

	public Integer getPayBy() {
		return payBy;
	}

	public void setPayBy(Integer payBy) {
		this.payBy = payBy;
	}
}
