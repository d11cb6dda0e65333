package com.wellebex.pay.v1.constants;

/**
 * <p>
 *    支付扩展常量
 */
public class PayConstants {
	// 挂号单价
	public static final String BUNDLE_DATA_REG_PRIME = "registerPrimeCost";
	// 挂号折扣
	public static final String BUNDLE_DATA_REG_DISCOUNT = "registerDisCount";
	// 就诊卡是否支持充值
	public static final String BUNDLE_DATA_RECHARGE_CAN_CHARGE = "rechargeCanCharge";
}
