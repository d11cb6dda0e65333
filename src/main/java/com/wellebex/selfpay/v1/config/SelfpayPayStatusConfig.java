/*
 * Resolves codes against pipe-separated string-array resources: find scans for the row whose first
 * column equals the trimmed code, and getPayStatus applies that row's name and colour columns to a
 * TextView.
 */
package com.wellebex.selfpay.v1.config;

import android.graphics.Color;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

/**
 * 缴费记录的支付状态（res/values/wellebex_selfpay.xml 的 wellebex_selfpay_pay_status，"代码|名称|颜色"）
 */
public class SelfpayPayStatusConfig {

	/** 把状态名称和颜色设到 target；未知状态清空文字 */
	public static void getPayStatus(Integer payStatus, TextView target) {
		// A null status becomes a null code, which find rejects, so the text is cleared.
		String[] row = find(R.array.wellebex_selfpay_pay_status, payStatus == null ? null : String.valueOf(payStatus));
		if (row == null) {
			target.setText("");
		} else {
			target.setText(row[1]);
			// parseColor throws IllegalArgumentException when the third column is not a colour
			// string such as #RRGGBB.
			target.setTextColor(Color.parseColor(row[2]));
		}
	}

	/** "代码|…" 数组中代码为 code 的一行，拆开；没有时返回 null */
	static String[] find(int arrayRes, String code) {
		if (code == null) {
			return null;
		}
		// The array is read afresh on every call; only the code is trimmed, not the stored column.
		for (String item : Ioc.getIoc().getApplication().getResources().getStringArray(arrayRes)) {
			String[] row = item.split("\\|");
			if (row[0].equals(code.trim())) {
				return row;
			}
		}
		return null;
	}
}
