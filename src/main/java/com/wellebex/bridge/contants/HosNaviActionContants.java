/*
 * Builds the hospital-navigation action strings at enum initialization, each as package name,
 * "hosnavi", "v1" and the activity name, and returns them through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum HosNaviActionContants {
	
	ACTION_HOSNAVI_HOSNAVI_V1(1,"HosNaviActivity"),
	/**
	 * This constant resolves to HosNaviDetailActivity, giving P.hosnavi.v1.HosNaviDetailActivity.
	 */
	ACTION_HOSNAVI_HOSBACKUP_V1(1,"HosNaviDetailActivity"),
	ACTION_HOSNAVI_HOSMAP_V1(1,"HosMapActivity"), 
	ACTION_HOSNAVI_HOSAROUND_V1(1,"HosAroundActivity"),
	ACTION_HOSNAVI_HOSOFFLOC_V1(1,"HosOffLocActivity"),
	ACTION_HOSNAVI_HOSINNER_V1(1,"HosInnerActivity"),
	ACTION_HOSNAVI_HOSBUILD_V1(1,"HosBuildActivity"),
	ACTION_HOSNAVI_HOSGRAPH_V1(1,"HosGraphActivity"),
	ACTION_HOSNAVI_OUTHOSMAP_V1(1,"HosOutHosMapActivity");
	private static final String MODULE_NAME = "hosnavi";

	private String actionName;

	HosNaviActionContants(int version,String activityName) {
		// Throws if Ioc holds no Application, which stops the whole enum from loading.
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
