/*
 * Carries the result of following a doctor or clinic: whether it is now followed and the follow
 * count. Both fields are primitives, so an unset response reads as false and 0.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 门诊关注响应类
 *
 */
public class HosDocFollowRes  {

	/**
	 * 关注状态
	 */
	private boolean ifShoreUp;
	
	/**
	 * 关注数量
	 */
	private int storeupNum;

	public boolean isIfShoreUp() {
		return ifShoreUp;
	}

	public void setIfShoreUp(boolean ifShoreUp) {
		this.ifShoreUp = ifShoreUp;
	}

	public int getStoreupNum() {
		return storeupNum;
	}

	public void setStoreupNum(int storeupNum) {
		this.storeupNum = storeupNum;
	}

	@Override
	public String toString() {
		return "HosDocFollowRes [ifShoreUp=" + ifShoreUp + ", storeupNum="
				+ storeupNum + "]";
	}
	
	
}
