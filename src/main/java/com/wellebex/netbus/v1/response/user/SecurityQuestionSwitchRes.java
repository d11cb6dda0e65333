/*
 * Holds the switch state as a boxed Integer, so null means neither on nor off.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 密保开关状态
 */
public class SecurityQuestionSwitchRes {

	/** 1 开，0 关 */
	private Integer status;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
