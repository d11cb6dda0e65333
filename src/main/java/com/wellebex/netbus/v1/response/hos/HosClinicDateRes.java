/*
 * Pairs the number of bookable days with the server's current date string, as plain values with
 * accessors.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 可预约日期范围
 */
public class HosClinicDateRes {

	/** 可预约天数 */
	private Integer count;

	/** 服务器当前日期 */
	private String now;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}
}
