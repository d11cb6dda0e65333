/*
 * Gives the pay module's single web-view screen a dotted action string, built once at enum
 * initialization.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum PayActionContants {
	
	ACTION_PAY_WEB_V1(1,"PayWebViewActivity");

	private static final String MODULE_NAME = "pay";

	private String actionName;

	PayActionContants(int version, String activityName) {
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// With package name P the result is P.pay.v1.PayWebViewActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
