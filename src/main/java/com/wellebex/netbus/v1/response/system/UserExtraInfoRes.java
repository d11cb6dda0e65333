/*
 * Two counts about the user, patients and saved doctors, both boxed so that an absent count is
 * null rather than 0.
 */
package com.wellebex.netbus.v1.response.system;

/**
 * 用户扩展信息
 */
public class UserExtraInfoRes {

	/** 就诊人数量 */
	private Integer patNum;

	/** 收藏医生数量 */
	private Integer storeupDocNum;

	public Integer getPatNum() {
		return patNum;
	}

	public void setPatNum(Integer patNum) {
		this.patNum = patNum;
	}

	public Integer getStoreupDocNum() {
		return storeupDocNum;
	}

	public void setStoreupDocNum(Integer storeupDocNum) {
		this.storeupDocNum = storeupDocNum;
	}
}
