/*
 * Debounces view clicks: onClick passes a click on to onClickEffective unless it comes less than
 * 500 ms after the previous one.
 */
package com.wellebex.core.listener;

import android.view.View;

/**
 * 判断是否是有效点击事件的事件
 * 
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

	/**
	 * Static, so all instances share one timestamp. It starts at 0, so the first click always
	 * passes.
	 */
	private static long lastClickTime = 0;

	public abstract void onClickEffective(View view);

	@Override
	public void onClick(View view) {
		if (!isFastDoubleClick())
			onClickEffective(view);

	}

	/** 判断是否连续快速点击 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// 间隔小于500毫秒
		if (timeD > 0 && timeD < 500) {
			return true;
		}
		return false;
	}

}
