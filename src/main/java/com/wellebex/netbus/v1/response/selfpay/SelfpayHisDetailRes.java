/*
 * Detail of one paid cost record: type, amount, payment order, channel and status, a guide text,
 * an optional voucher code, and the charged items as SelfpayHisDetailItemRes. The numeric ids and
 * codes are boxed, so absent values stay null. Nothing here checks that totalFee equals the sum of
 * the item totals.
 */
package com.wellebex.netbus.v1.response.selfpay;

import java.util.List;

/**
 * 缴费记录明细
 */
public class SelfpayHisDetailRes {

	private String costTypeName;// 费用类型名称
	private Double totalFee;// 金额
	private Long orderId;// 支付单号
	/**
	 * payBy and payStatus are raw codes. payStatusName is the matching text to show, while payBy
	 * has no text pair in this class.
	 */
	private Integer payBy;// 支付渠道 code
	private Integer payStatus;// 支付状态
	private String payStatusName;// 支付状态名称
	private String payTime;// 支付时间
	private String guideInfo;// 服务指南
	private String accUnpaidFeeQRCode;// 取药/检查凭证码（有则可出示二维码）
	/**
	 * May be null when no items are sent, so iterate only after a null check.
	 */
	private List<SelfpayHisDetailItemRes> costItemVos;// 收费项目

	public String getCostTypeName() {
		return costTypeName;
	}

	public void setCostTypeName(String costTypeName) {
		this.costTypeName = costTypeName;
	}

	public Double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(Double totalFee) {
		this.totalFee = totalFee;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public Integer getPayBy() {
		return payBy;
	}

	public void setPayBy(Integer payBy) {
		this.payBy = payBy;
	}

	public Integer getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatusName() {
		return payStatusName;
	}

	public void setPayStatusName(String payStatusName) {
		this.payStatusName = payStatusName;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getGuideInfo() {
		return guideInfo;
	}

	public void setGuideInfo(String guideInfo) {
		this.guideInfo = guideInfo;
	}

	public String getAccUnpaidFeeQRCode() {
		return accUnpaidFeeQRCode;
	}

	public void setAccUnpaidFeeQRCode(String accUnpaidFeeQRCode) {
		this.accUnpaidFeeQRCode = accUnpaidFeeQRCode;
	}

	public List<SelfpayHisDetailItemRes> getCostItemVos() {
		return costItemVos;
	}

	public void setCostItemVos(List<SelfpayHisDetailItemRes> costItemVos) {
		this.costItemVos = costItemVos;
	}
}
