package com.wellebex.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直滚轮（布局里使用）
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		this(context, null);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
