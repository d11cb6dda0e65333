/*
 * Sex values with the integer codes sent to the server.
 */
package com.wellebex.netbus.v1.enums;

/**
 * 用户性别（接口取值：男 1，女 0）
 */
public enum UserInfoSexEnum {
	/**
	 * val() gives the wire value: MALE is 1 and FEMALE is 0.
	 */
	MALE(1), FEMALE(0);

	private final int val;

	UserInfoSexEnum(int val) {
		this.val = val;
	}

	public int val() {
		return val;
	}
}
