/*
 * Vertical wheel that adds nothing to AbstractWheel; the constructors only forward context,
 * attributes and style, passing null attributes and style 0 when these are omitted.
 */
package com.wellebex.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直滚轮（行为见 {@link AbstractWheel}）
 */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context) {
		super(context, null, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
