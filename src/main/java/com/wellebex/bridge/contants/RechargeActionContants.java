/*
 * Names the recharge screens as action strings, each joined from the package name, "recharge", the
 * version and the activity name when the enum initializes.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum RechargeActionContants {
	ACTION_RECHARGE_CARD_PAY_V1(1,"RechargeCardPayActivity"),
	ACTION_RECHARGE_PATIENT_V1(1,"RechargePatientActivity"),
	ACTION_RECHARGE_REC_V1(1,"RechargeActivity"),
	ACTION_RECHARGE_LIST_V1(1,"RechargeListActivity"),
	ACTION_RECHARGE_PAY_V1(1,"RechargePayActivity"),
	ACTION_RECHARGE_PAY_SUCESS_V1(1,"RechargePaySucessActivity");
	
	private static final String MODULE_NAME = "recharge";

	private String actionName;

	RechargeActionContants(int version,String activityName) {
		// All six constants are built on first use of any one, and any failure to get the
		// Application from Ioc makes the whole enum unusable.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// ACTION_RECHARGE_PAY_V1 becomes P.recharge.v1.RechargePayActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
