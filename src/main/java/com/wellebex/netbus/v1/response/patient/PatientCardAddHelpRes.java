/*
 * Holds the address of the help page for opening or binding a patient card.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 开通、绑定就诊卡的帮助页
 */
public class PatientCardAddHelpRes {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
