/*
 * Names the hospital-information screens as action strings, each joined from the package name,
 * "hosinfo", the version and the activity name when the enum first initializes.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum HosIntroActionContants {

	ACTION_HOSINFO_HOSINTRO_V1(1,"HosIntroActivity"),
	ACTION_HOSINFO_HOSDETAIL_V1(1,"HosDetailActivity"),
	ACTION_HOSINFO_HOSDISTRICT_V1(1,"HosDistrictListActivity"),
	ACTION_HOSINFO_HOSOFFLIST_V1(1,"HosOffListActivity"),
	ACTION_HOSINFO_HOSOFFDETAIL_V1(1,"HosOffDetActivity"),
	ACTION_HOSINFO_HOSDOCLIST_V1(1,"HosDocListActivity"),
	ACTION_HOSINFO_HOSDOCDETAIL_V1(1,"HosDocDetActivity"),
	ACTION_HOSINFO_HOSDEPTDETAIL_V1(1,"HosDeptDetActivity"),
	ACTION_HOSINFO_HOSOFFDOC_V1(1,"HosOffDocActivity");
	/**
	 * The segment is "hosinfo" rather than the enum's own wording, so every action here reads
	 * P.hosinfo.v1.<Activity>.
	 */
	private static final String MODULE_NAME = "hosinfo";

	private String actionName;

	HosIntroActionContants(int version,String activityName) {
		// All nine constants are built at once on the first use of any of them, and each reads the
		// package name from the Application held by Ioc.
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
