/*
 * A CardView with the primary colour and a corner radius, holding one centred TextView label whose
 * text is read from android:text in the XML attributes. setEnabled also sets the label's enabled
 * state and dims the whole card.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 圆角按钮：CardView 里居中一个 TextView，文字可在布局里用 android:text 指定
 * 不可用时不响应点击并变暗
 */
public class RoundCornerButton extends CardView {

	private final TextView buttonTextView;

	public RoundCornerButton(Context context) {
		this(context, null);
	}

	public RoundCornerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCardBackgroundColor(getResources().getColor(R.color.wellebex_app_color_primary, null));
		setRadius(getResources().getDimension(R.dimen.wellebex_views_button_radius));
		// Being clickable lets the card take clicks and show a pressed state, even though the
		// label covers only part of it.
		setClickable(true);
		buttonTextView = new TextView(context);
		buttonTextView.setGravity(Gravity.CENTER);
		buttonTextView.setTextColor(getResources().getColor(R.color.wellebex_views_button_text, null));
		buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		int padding = getResources().getDimensionPixelSize(R.dimen.wellebex_views_button_padding);
		// Horizontal padding is twice the vertical padding.
		buttonTextView.setPadding(padding * 2, padding, padding * 2, padding);
		// Created from code with null attrs, getText(0) returns null and the label starts empty.
		// recycle must follow the read.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		buttonTextView.setText(a.getText(0));
		a.recycle();
		addView(buttonTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setButtonText(CharSequence text) {
		buttonTextView.setText(text);
	}

	public TextView getButtonTextView() {
		return buttonTextView;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		buttonTextView.setEnabled(enabled);
		// Alpha applies to the whole card, so a disabled button shows at 60% opacity.
		setAlpha(enabled ? 1f : 0.6f);
	}
}
