/*
 * Shared fields of a registration record, extended by RegisterListRes and RegisterDetailRes so
 * list rows and detail pages read the same getters. Ids are primitive long and read 0 when absent.
 * Status, type, card id, money and payment timing are boxed, so absence stays null. cost and
 * regFee are numeric while primeCost and hosDiscount are text, and no member computes anything
 * from another.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号记录的公共字段（列表与详情相同）
 */
public class RegisterBaseRes {

	/** 挂号记录 id */
	private long regId;

	/** 挂号状态，见 RegisterRequestManager.RegStatusV2Enum */
	private Integer regStatus;

	/** 状态文字 */
	private String regText;

	/** 服务端挂号类型：0 预约，1 当日 */
	private Integer regType;

	/** 就诊人 id */
	private long patId;

	/** 就诊人姓名 */
	private String patName;

	/** 就诊人证件号 */
	private String idCardNo;

	/** 就诊卡 id，无卡为 null */
	private Long pcId;

	/** 科室 id */
	private long sectId;

	/** 科室名 */
	private String sectName;

	/** 门诊 id */
	private long deptId;

	/** 门诊名 */
	private String deptName;

	/** 医生 id，门诊号为 0 */
	private long docId;

	/** 医生姓名 */
	private String docName;

	/** 医生职称 */
	private String titleShown;

	/** 院区 id */
	private long hosDistId;

	/** 应付金额 */
	private Double cost;

	/** 挂号费 */
	private Double regFee;

	/** 原价 */
	private String primeCost;

	/** 医院优惠 */
	private String hosDiscount;

	/** 是否已评价：Y/N */
	private String havaComment;

	/** 医院挂号单号 */
	private String accessRegId;

	/** 就诊日期 yyyy-MM-dd */
	private String expectDate;

	/** 预计就诊开始时间 */
	private String expectStime;

	/** 预计就诊结束时间 */
	private String expectEtime;

	/** 排班时段，见 ScheduleRequestManager.DayTypeEnum */
	private String dayType;

	/** 就诊序号 */
	private String takeIndex;

	/** 就诊序号的显示文字 */
	private String takeIndexStr;

	/** 可开始支付的时间 yyyy-MM-dd HH:mm:ss，空为即可支付 */
	private String payAbleStartTime;

	/** 剩余支付秒数，空为不限 */
	private Long payCountDown;

	/**
	 * Primitive long, so a record built without an id reads 0 here rather than null.
	 */
	public long getRegId() {
		return regId;
	}

	public void setRegId(long regId) {
		this.regId = regId;
	}

	/**
	 * Boxed and null when never set; compare only after a null check, since unboxing null throws
	 * NullPointerException.
	 */
	public Integer getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(Integer regStatus) {
		this.regStatus = regStatus;
	}

	public String getRegText() {
		return regText;
	}

	public void setRegText(String regText) {
		this.regText = regText;
	}

	/**
	 * Null when unset, which is neither the 0 nor the 1 case.
	 */
	public Integer getRegType() {
		return regType;
	}

	public void setRegType(Integer regType) {
		this.regType = regType;
	}

	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	/**
	 * Unlike the other ids this one is a boxed Long, which is what lets a record without a card
	 * carry null.
	 */
	public Long getPcId() {
		return pcId;
	}

	public void setPcId(Long pcId) {
		this.pcId = pcId;
	}

	public long getSectId() {
		return sectId;
	}

	public void setSectId(long sectId) {
		this.sectId = sectId;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * Code that shows a doctor should test for 0 first, since a clinic-level record has no named
	 * doctor.
	 */
	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getTitleShown() {
		return titleShown;
	}

	public void setTitleShown(String titleShown) {
		this.titleShown = titleShown;
	}

	public long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(long hosDistId) {
		this.hosDistId = hosDistId;
	}

	/**
	 * cost and regFee are separate Doubles; nothing here derives one from the other or from
	 * primeCost and hosDiscount, so each must be read as delivered.
	 */
	public Double getCost() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public Double getRegFee() {
		return regFee;
	}

	public void setRegFee(Double regFee) {
		this.regFee = regFee;
	}

	/**
	 * Text, not a number, so arithmetic against cost needs parsing first.
	 */
	public String getPrimeCost() {
		return primeCost;
	}

	public void setPrimeCost(String primeCost) {
		this.primeCost = primeCost;
	}

	public String getHosDiscount() {
		return hosDiscount;
	}

	public void setHosDiscount(String hosDiscount) {
		this.hosDiscount = hosDiscount;
	}

	/**
	 * Returns the raw flag string; test it with "Y".equals(...) so that a null value counts as no.
	 */
	public String getHavaComment() {
		return havaComment;
	}

	public void setHavaComment(String havaComment) {
		this.havaComment = havaComment;
	}

	public String getAccessRegId() {
		return accessRegId;
	}

	public void setAccessRegId(String accessRegId) {
		this.accessRegId = accessRegId;
	}

	public String getExpectDate() {
		return expectDate;
	}

	public void setExpectDate(String expectDate) {
		this.expectDate = expectDate;
	}

	public String getExpectStime() {
		return expectStime;
	}

	public void setExpectStime(String expectStime) {
		this.expectStime = expectStime;
	}

	public String getExpectEtime() {
		return expectEtime;
	}

	public void setExpectEtime(String expectEtime) {
		this.expectEtime = expectEtime;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}

	/**
	 * Two forms of the visit number, raw takeIndex and display text takeIndexStr; neither is
	 * derived from the other here.
	 */
	public String getTakeIndex() {
		return takeIndex;
	}

	public void setTakeIndex(String takeIndex) {
		this.takeIndex = takeIndex;
	}

	public String getTakeIndexStr() {
		return takeIndexStr;
	}

	public void setTakeIndexStr(String takeIndexStr) {
		this.takeIndexStr = takeIndexStr;
	}

	/**
	 * When non-empty, the yyyy-MM-dd HH:mm:ss string must be compared with the current time before
	 * payment is offered; no parsing happens here.
	 */
	public String getPayAbleStartTime() {
		return payAbleStartTime;
	}

	public void setPayAbleStartTime(String payAbleStartTime) {
		this.payAbleStartTime = payAbleStartTime;
	}

	/**
	 * Seconds, not milliseconds: RegisterListRes pairs it with nowTime in milliseconds, so
	 * multiply by 1000 before combining, e.g. 900 becomes 900000 ms. A null value must not be
	 * unboxed.
	 */
	public Long getPayCountDown() {
		return payCountDown;
	}

	public void setPayCountDown(Long payCountDown) {
		this.payCountDown = payCountDown;
	}
}
