/*
 * Builds one dotted action string for each of the four gravida screens when the enum class first
 * loads; val() returns the stored value.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum GravidaActionContants {

	ACTION_GRAVIDA_MAIN_V1(1,"GravidaMainActivity"),
	ACTION_GRAVIDA_EDD_SETTING_V1(1,"GravidaEddSettingActivity"),
	ACTION_GRAVIDA_EXAMINE_ALERT_V1(1,"GravidaExamineAlertActivity"),
	ACTION_GRAVIDA_ALERT_SETTING_V1(1,"GravidaAlertSettingActivity");
			
	private static final String MODULE_NAME = "gravida";

	private String actionName;

	GravidaActionContants(int version ,String activityName) {
		// Depends on the Application held by Ioc; a failure here leaves every constant of this
		// enum unusable.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// ACTION_GRAVIDA_EDD_SETTING_V1 becomes P.gravida.v1.GravidaEddSettingActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
}
