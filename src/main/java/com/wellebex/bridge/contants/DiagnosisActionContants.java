/*
 * Builds the single diagnosis action string once, at enum initialization, and returns it from
 * val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum DiagnosisActionContants {

	ACTION_DIAGNOSIS_ENTRY_V1(1, "DiagnosisEntryActivity");

	private static final String MODULE_NAME = "diagnosis";

	private String actionName;

	DiagnosisActionContants(int version, String activityName) {
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// Gives P.diagnosis.v1.DiagnosisEntryActivity for package name P.
		sb.append(".").append(MODULE_NAME).append(".").append("v")
				.append(version).append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
