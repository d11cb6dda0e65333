/*
 * Plain data holder for one disease-duration choice, exposing its text through a getter and
 * setter.
 */
package com.wellebex.netbus.v1.response.diagnosis;

/**
 * 发病时长选项
 */
public class DiagnosisDiseaseDurationRes {

	/** 选项文字 */
	private String cateTxt;

	public String getCateTxt() {
		return cateTxt;
	}

	public void setCateTxt(String cateTxt) {
		this.cateTxt = cateTxt;
	}
}
