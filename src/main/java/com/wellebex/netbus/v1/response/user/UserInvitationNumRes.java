/*
 * Holds the invited count as a boxed Integer, which stays null when not set.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 已邀请的注册人数
 */
public class UserInvitationNumRes {

	/** 人数 */
	private Integer count;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
