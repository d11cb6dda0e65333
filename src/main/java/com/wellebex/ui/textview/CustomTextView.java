/*
 * TextView with helpers that render an HTML string or a masked ID or phone number. The masking is
 * delegated to EncryptIdCardUtil, whose rule EncryptPhoneUtil also uses.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView 加上 html 文字、打码的证件号和手机号
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示 html；null 或空串显示为空
	 */
	public void setHtmlText(CharSequence html) {
		// Converts to String so the null and empty check below applies to any CharSequence.
		setHtmlText(html == null ? null : html.toString(), null, null);
	}

	public void setHtmlText(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
		// Empty input clears the text instead of being passed to Html.fromHtml.
		if (html == null || html.length() == 0) {
			setText("");
		} else {
			setText(Html.fromHtml(html, imageGetter, tagHandler));
		}
	}

	public void setIdCardText(String idCard, boolean encrypt) {
		setIdCardText(idCard, encrypt, false);
	}

	/**
	 * @see EncryptIdCardUtil#encryptIdCard(String, boolean, boolean)
	 */
	public void setIdCardText(String idCard, boolean encrypt, boolean shortMask) {
		setText(EncryptIdCardUtil.encryptIdCard(idCard, encrypt, shortMask));
	}

	/**
	 * 显示打码的手机号
	 */
	public void setPhoneText(String phone) {
		// Phone numbers are always masked, with one star per hidden digit.
		setText(EncryptPhoneUtil.encryptPhone(phone, true, false));
	}
}
