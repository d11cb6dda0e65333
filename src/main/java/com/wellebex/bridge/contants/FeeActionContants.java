/*
 * Gives the fee module's one screen a dotted action string, built once at enum initialization.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum FeeActionContants {

	ACTION_FEE_PATIENT_V1(1,"FeePatientActivity");

	private static final String MODULE_NAME = "fee";

	private String actionName;

	FeeActionContants(int version,String activityName) {
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// With package name P the result is P.fee.v1.FeePatientActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
