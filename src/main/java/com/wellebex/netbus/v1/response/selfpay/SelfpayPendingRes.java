/*
 * One pending cost row, holding the ids, card, self-pay amount, visit number and fee type, plus
 * the department, doctor and time of the order. Values are kept exactly as received, and no method
 * converts or checks them.
 */
package com.wellebex.netbus.v1.response.selfpay;

/**
 * 待缴费记录（待缴费列表的一项）
 */
public class SelfpayPendingRes {

	/**
	 * costId and accUnpaidFeeId are two different ids for the same row; keep both, since neither
	 * is derived from the other here.
	 */
	private Long costId;// 费用ID
	private Long accUnpaidFeeId;// 未缴费记录ID
	/**
	 * An opaque string, with no format rule in this class.
	 */
	private String fb1;// 费用标识（原样回传）
	/**
	 * A numeric card type code; no mapping to a card type name exists here.
	 */
	private Integer patCardType;// 就诊卡类型
	private String patCardNo;// 就诊卡号
	private Double selfCost;// 自付金额
	private String accessVisitNo;// 就诊流水号
	/**
	 * The fee type code and its name travel together, and this class does not look one up from the
	 * other.
	 */
	private String unpaidFeeType;// 费用类型代码
	private String unpaidFeeTypeName;// 费用类型名称
	private String deptName;// 开单科室
	private String docName;// 开单医生
	private String creatDate;// 开单时间 yyyy-MM-dd HH:mm:ss

	public Long getCostId() {
		return costId;
	}

	public void setCostId(Long costId) {
		this.costId = costId;
	}

	public Long getAccUnpaidFeeId() {
		return accUnpaidFeeId;
	}

	public void setAccUnpaidFeeId(Long accUnpaidFeeId) {
		this.accUnpaidFeeId = accUnpaidFeeId;
	}

	public String getFb1() {
		return fb1;
	}

	public void setFb1(String fb1) {
		this.fb1 = fb1;
	}

	public Integer getPatCardType() {
		return patCardType;
	}

	public void setPatCardType(Integer patCardType) {
		this.patCardType = patCardType;
	}

	public String getPatCardNo() {
		return patCardNo;
	}

	public void setPatCardNo(String patCardNo) {
		this.patCardNo = patCardNo;
	}

	public Double getSelfCost() {
		return selfCost;
	}

	public void setSelfCost(Double selfCost) {
		this.selfCost = selfCost;
	}

	public String getAccessVisitNo() {
		return accessVisitNo;
	}

	public void setAccessVisitNo(String accessVisitNo) {
		this.accessVisitNo = accessVisitNo;
	}

	public String getUnpaidFeeType() {
		return unpaidFeeType;
	}

	public void setUnpaidFeeType(String unpaidFeeType) {
		this.unpaidFeeType = unpaidFeeType;
	}

	public String getUnpaidFeeTypeName() {
		return unpaidFeeTypeName;
	}

	public void setUnpaidFeeTypeName(String unpaidFeeTypeName) {
		this.unpaidFeeTypeName = unpaidFeeTypeName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}
}
