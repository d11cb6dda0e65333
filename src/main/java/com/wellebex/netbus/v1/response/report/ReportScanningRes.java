/*
 * A single-field holder; check htmlStr for null or empty before rendering it.
 */
package com.wellebex.netbus.v1.response.report;

/**
 * 扫描报告条码的查询结果：报告内容（HTML），无报告时为空
 */
public class ReportScanningRes {
	private String htmlStr;

	public String getHtmlStr() {
		return htmlStr;
	}

	public void setHtmlStr(String htmlStr) {
		this.htmlStr = htmlStr;
	}
}
