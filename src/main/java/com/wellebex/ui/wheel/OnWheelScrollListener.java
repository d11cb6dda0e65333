/*
 * Callback pair marking when dragging a wheel starts and when it finishes.
 */
package com.wellebex.ui.wheel;

/**
 * 滚轮拖动开始、结束
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(AbstractWheel wheel);

	void onScrollingFinished(AbstractWheel wheel);
}
