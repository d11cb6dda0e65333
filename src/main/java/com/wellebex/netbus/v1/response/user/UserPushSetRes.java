/*
 * The user's push setting, holding the record id and a flag; note that 1 means off and 0 means on.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 用户在当前医院的推送设置
 */
public class UserPushSetRes {

	/** 设置记录 id，保存时带回 */
	private Long setId;

	/** 1 为关闭推送，0 为开启 */
	private Integer pushSet;

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public Integer getPushSet() {
		return pushSet;
	}

	public void setPushSet(Integer pushSet) {
		this.pushSet = pushSet;
	}
}
