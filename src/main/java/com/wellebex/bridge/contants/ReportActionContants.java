/*
 * Builds the report module's action strings once, when the enum first loads, from the package
 * name, "report", the version and the activity name.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ReportActionContants {
	
	/**
	 * This constant resolves to ReportTypeActivity, so its string is
	 * P.report.v1.ReportTypeActivity.
	 */
	ACTION_REPORT_PATIENT_V1(1,"ReportTypeActivity"),
	ACTION_REPORT_SCANNING_V1(1,"ReportScanningActivity"),
	ACTION_REPORT_SCANNING_NO_RESULT_V1(1,"ReportScanningNoResultActivity"),
	ACTION_REPORT_SCANNING_RESULT_V1(1,"ReportScanningResultActivity");
	
	private static final String MODULE_NAME = "report";

	private String actionName;

	ReportActionContants(int version,String activityName) {
		// Reads the package name through Ioc; a null Application throws and the enum fails to
		// initialize.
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
