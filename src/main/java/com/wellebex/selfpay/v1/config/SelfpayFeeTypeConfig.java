/*
 * Looks up a fee type code through SelfpayPayStatusConfig.find and returns the name column, e.g.
 * row "A|Name" for code "A" gives "Name".
 */
package com.wellebex.selfpay.v1.config;

import com.wellebex.R;

/**
 * 待缴费的费用类型：代码 → 名称（res/values/wellebex_selfpay.xml 的 wellebex_selfpay_fee_types，"代码|名称"）
 */
public class SelfpayFeeTypeConfig {

	/** 费用类型名称；代码为空或未知时返回 null */
	public static String getFeeType(String unpaidFeeType) {
		String[] row = SelfpayPayStatusConfig.find(R.array.wellebex_selfpay_fee_types, unpaidFeeType);
		return row == null ? null : row[1];
	}
}
