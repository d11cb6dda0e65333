/*
 * Wraps a SuperToast.OnClickListener together with a tag. When clicked, it forwards the token
 * stored through setToken and ignores the token passed to onClick.
 */
package com.wellebex.ui.supertoasts.util;

import android.os.Parcelable;
import android.view.View;

import com.wellebex.ui.supertoasts.SuperToast;

public class OnClickWrapper implements SuperToast.OnClickListener {
	private final String mTag;
	private final SuperToast.OnClickListener mOnClickListener;
	private Parcelable mToken;

	public OnClickWrapper(String tag, SuperToast.OnClickListener onClickListener) {
		mTag = tag;
		mOnClickListener = onClickListener;
	}

	public String getTag() {
		return mTag;
	}

	/**
	 * Until this is called, onClick forwards a null token.
	 */
	public void setToken(Parcelable token) {
		mToken = token;
	}

	@Override
	public void onClick(View view, Parcelable token) {
		mOnClickListener.onClick(view, mToken);

	}
}
