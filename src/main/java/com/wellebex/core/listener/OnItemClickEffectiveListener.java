/*
 * Debounces adapter item clicks: onItemClick passes a click on to onItemClickEffective unless it
 * comes less than 500 ms after the previous item click.
 */
package com.wellebex.core.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 判断是否是有效点击事件的事件
 * 
 */
public abstract class OnItemClickEffectiveListener implements AdapterView.OnItemClickListener {

	/**
	 * Static and separate from OnClickEffectiveListener's timestamp, so item clicks throttle only
	 * each other.
	 */
	private static long lastClickTime = 0;

	public abstract void onItemClickEffective(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isFastDoubleClick())
			onItemClickEffective(parent, view, position, id);
	}

	/** 判断是否连续快速点击 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Updated even when the click is dropped, so steady tapping under 500 ms apart keeps being
		// suppressed.
		lastClickTime = time;
		// 间隔小于500毫秒
		if (timeD > 0 && timeD < 500) {
			return true;
		}
		return false;
	}

}
