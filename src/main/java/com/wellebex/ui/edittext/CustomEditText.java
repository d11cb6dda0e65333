/*
 * EditText that reports its whole text after every change through one optional listener; every
 * constructor installs the same internal TextWatcher.
 */
package com.wellebex.ui.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：文字改变后（afterTextChanged）把当前文字交给 AfterTextChangedListener，清空时为 ""
 */
public class CustomEditText extends EditText {

	/** 文字改变监听 */
	public interface AfterTextChangedListener {
		void onTextChanged(String text);
	}

	private AfterTextChangedListener afterTextChangedListener;

	public CustomEditText(Context context) {
		super(context);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * One watcher is added here and forwards to whatever listener is current, so the listener can
	 * be swapped or removed without registering again.
	 */
	private void init() {
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Checked on each change, so changes made while no listener is set are not
				// reported.
				if (afterTextChangedListener != null) {
					afterTextChangedListener.onTextChanged(s.toString());
				}
			}
		});
	}

	/**
	 * Only one listener is kept: a new one replaces the old, and null stops callbacks.
	 */
	public void setAfterTextChangedListener(AfterTextChangedListener listener) {
		this.afterTextChangedListener = listener;
	}
}
