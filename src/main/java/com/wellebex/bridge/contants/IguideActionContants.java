/*
 * Builds the action strings for the guide module's three screens once, when the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum IguideActionContants {

	ACTION_IGUIDE_IGUIDE_V1(1,"IguideActivity"),
	ACTION_IGUIDE_SELFCHECK_V1(1,"SelfCheckActivity"),
	ACTION_IGUIDE_CHECKRESULT_V1(1,"CheckResultActivity");

	private static final String MODULE_NAME = "iguide";

	private String actionName;

	IguideActionContants(int version,String activityName) {
		// ACTION_IGUIDE_SELFCHECK_V1 becomes P.iguide.v1.SelfCheckActivity for package name P.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
