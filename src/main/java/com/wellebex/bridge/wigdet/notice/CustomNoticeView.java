/*
 * Displays a notice panel with a fixed title and a warning icon above HTML content, and stays
 * hidden until non-empty content arrives. The content comes either straight from the caller or
 * from a system configuration value looked up by module, channel and code.
 */
package com.wellebex.bridge.wigdet.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_System;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.ui.textview.CustomTextView;

/**
 * 重要通知
 */
public class CustomNoticeView extends LinearLayout {

	private View containerView;
	private TextView noticeTvTitle;
	private CustomTextView noticeTvContent;

	public CustomNoticeView(Context context) {
		super(context);
		init();
	}

	public CustomNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors build the inflated layout here, and the view starts out GONE. Each method
	 * catches and ignores exceptions, so if inflation fails the setters below do nothing.
	 */
	private void init() {

		try {
			containerView = View.inflate(getContext(), R.layout.wellebex_include_notice, null);
			noticeTvTitle = (TextView) containerView.findViewById(R.id.noticeTvTitle);
			noticeTvContent = (CustomTextView) containerView.findViewById(R.id.noticeTvContent);

			noticeTvTitle.setText(R.string.wellebex_notice_hint_text);
			noticeTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_warm_prompt, 0, 0, 0);
			noticeTvTitle.setCompoundDrawablePadding(Handler_System.dip2px(5));

			this.addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.invalidate();
			setVisibility(View.GONE);
		} catch (Exception e) {
		}

	}

	public void setTitle(CharSequence text) {
		try {
			noticeTvTitle.setText(text);
		} catch (Exception e) {
		}
	}

	public void setTitleColor(int color) {
		try {
			noticeTvTitle.setTextColor(color);
		} catch (Exception e) {
		}
	}

	public void setContent(String module, String channel, String code) {
		// If the config lookup returns null or empty text, the view's visibility does not change.
		setContent(DynamicConfigUtil.getSysConfig(module, channel, code));
	}

	public void setContent(CharSequence text) {
		try {
			// Only non-empty text makes the view visible. Passing empty text later neither hides
			// it again nor clears the old content.
			if (text != null && text.length() > 0) {
				noticeTvContent.setHtmlText(text);
				setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
	}

	public void setContainerPadding(int left, int top, int right, int bottom){
		try{
			// Pads the inflated child view, not this LinearLayout itself.
			containerView.setPadding(left, top, right, bottom);
		}catch (Exception e){

		}
	}
}
