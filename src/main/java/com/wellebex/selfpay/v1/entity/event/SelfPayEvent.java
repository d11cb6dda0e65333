/*
 * Immutable EventBus message carrying whether the self-pay payment succeeded.
 */
package com.wellebex.selfpay.v1.entity.event;

/**
 * 自费缴费结束（EventBus）：成功时待缴费页面刷新或关闭
 */
public class SelfPayEvent {

	private final boolean success;

	public SelfPayEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
