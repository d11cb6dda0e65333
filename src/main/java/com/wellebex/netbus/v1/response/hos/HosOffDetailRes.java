/*
 * Holds the detail of one outpatient clinic: its id and name, its hospital and branch ids, a
 * summary, the address, the opening time and a picture id. It is a plain data holder with getters,
 * setters and a toString that lists every field. The three ids are primitive longs and read as 0
 * when absent, while the strings read as null.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 门诊详情
 *
 */
public class HosOffDetailRes {

	//门诊ID
	private long sectId;
	
	//门诊名称
	private String sectName;

	//医院ID
	private long hosId;

	//分院ID
	private long hosDistId;

	//门诊简介
	private String sectSummary;

	//门诊地址
	private String seeAddr;

	//门诊时间
	private String seeTime;
	
	//门诊图片
	private String sectPicId;
	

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

	/**
	 * hosId is a primitive long, so it reads as 0 rather than null when the value is absent.
	 */
	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getSectSummary() {
		return sectSummary;
	}

	public void setSectSummary(String sectSummary) {
		this.sectSummary = sectSummary;
	}

	public String getSeeAddr() {
		return seeAddr;
	}

	public void setSeeAddr(String seeAddr) {
		this.seeAddr = seeAddr;
	}

	public String getSeeTime() {
		return seeTime;
	}

	public void setSeeTime(String seeTime) {
		this.seeTime = seeTime;
	}

	public String getSectPicId() {
		return sectPicId;
	}

	public void setSectPicId(String sectPicId) {
		this.sectPicId = sectPicId;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, for logging.
		return "HosOffDetailRes [sectId=" + sectId + ", sectName=" + sectName
				+ ", hosId=" + hosId + ", hosDistId=" + hosDistId
				+ ", sectSummary=" + sectSummary + ", seeAddr=" + seeAddr
				+ ", seeTime=" + seeTime + ", sectPicId=" + sectPicId + "]";
	}
	
	
}
