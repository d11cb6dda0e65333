/*
 * A primitive boolean, so an unset result reads false.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 是/否结果（如手机号已注册、已有就诊人）
 */
public class UserResultRes {

	/** 结果 */
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
