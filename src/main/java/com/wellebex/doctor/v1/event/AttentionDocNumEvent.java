/*
 * Event object carrying a doctor's follower count, set once in the constructor.
 */
package com.wellebex.doctor.v1.event;

/**
 * 医生关注人数变化的事件（关注/取消关注成功后的最新人数）
 */
public class AttentionDocNumEvent {

	private int focusedNum;

	public AttentionDocNumEvent(int focusedNum) {
		this.focusedNum = focusedNum;
	}

	public int getFocusedNum() {
		return focusedNum;
	}
}
