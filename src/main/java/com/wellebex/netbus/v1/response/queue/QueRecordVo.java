/*
 * One queue entry for current visit, queue and call reminders, with all five values kept as
 * strings exactly as given.
 */
package com.wellebex.netbus.v1.response.queue;

/**
 * 排队记录（当前就诊、病人排队、叫号提醒）
 */
public class QueRecordVo {
	/**
	 * num and showNum are kept apart, the order number and the text shown, and nothing here ties
	 * one to the other.
	 */
	private String num;// 排队序号
	private String showNum;// 显示号码
	private String patName;// 病人姓名
	private String time;// 时间
	private String queueStatusDesc;// 排队状态描述

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getShowNum() {
		return showNum;
	}

	public void setShowNum(String showNum) {
		this.showNum = showNum;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getQueueStatusDesc() {
		return queueStatusDesc;
	}

	public void setQueueStatusDesc(String queueStatusDesc) {
		this.queueStatusDesc = queueStatusDesc;
	}
}
