/*
 * Event object carrying, as an int type code, whether a doctor was followed or unfollowed.
 */
package com.wellebex.doctor.v1.event;

/**
 * 关注的医生有变化的事件：1 关注，2 取消关注
 */
public class AttentionDocUpdateEvent {

	private int type;

	public AttentionDocUpdateEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
