/*
 * TextView styled at construction as a red oval with small, centred, white single-line text; size
 * and visibility are left to the layout and the caller.
 */
package com.wellebex.ui.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆形角标：有文字时显示数字，没有文字时是一个小圆点；显示与否由调用方控制。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		// Text size is in sp.
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
	}
}
