/*
 * List row and submit result for a registration, adding expiry status and a local fetch time.
 */
package com.wellebex.netbus.v1.response.register;

/**
 * 挂号列表的一条记录，也是提交挂号的结果
 */
public class RegisterListRes extends RegisterBaseRes {

	/** 支付期限：1 未过期 */
	private Integer expiredStatus;

	/** 取得数据的本机时间（毫秒），支付倒计时从此算起 */
	private long nowTime = System.currentTimeMillis();

	public Integer getExpiredStatus() {
		return expiredStatus;
	}

	public void setExpiredStatus(Integer expiredStatus) {
		this.expiredStatus = expiredStatus;
	}

	/**
	 * There is no setter, so the value is fixed when the object is constructed. For example, with
	 * payCountDown 600 and nowTime T, the window closes at T + 600000 ms.
	 */
	public long getNowTime() {
		return nowTime;
	}
}
