/*
 * One time slot of a schedule, holding its source identifier, sequence number, expected time
 * window and remaining count as plain fields.
 */
package com.wellebex.netbus.v1.response.schedule;

/**
 * 排班的一个分时号源
 */
public class SourceListRes {

	/** 号源标识 */
	private String signalId;

	/** 序号 */
	private String takeIndex;

	/** 预计开始时间 */
	private String expectStime;

	/** 预计结束时间 */
	private String expectEtime;

	/** 该时段剩余号数 */
	private Integer timeRemainNo;

	/**
	 * This is the only constructor and it takes no arguments, so instances start empty and are
	 * filled through the setters.
	 */
	public SourceListRes() {
	}

	public String getSignalId() {
		return signalId;
	}

	public void setSignalId(String signalId) {
		this.signalId = signalId;
	}

	public String getTakeIndex() {
		return takeIndex;
	}

	public void setTakeIndex(String takeIndex) {
		this.takeIndex = takeIndex;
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

	/**
	 * A boxed Integer, so an unknown count stays null and is distinct from 0, which means no
	 * numbers are left.
	 */
	public Integer getTimeRemainNo() {
		return timeRemainNo;
	}

	public void setTimeRemainNo(Integer timeRemainNo) {
		this.timeRemainNo = timeRemainNo;
	}
}
