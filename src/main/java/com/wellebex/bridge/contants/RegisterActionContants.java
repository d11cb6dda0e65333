/*
 * Builds the registration module's fifteen action strings at enum initialization, each as package
 * name, "register", "v" plus the version and the activity name, joined by dots, and returns them
 * through val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum RegisterActionContants {
	
	ACTION_REGISTER_NOTICE_V1(1,"RegNoticeActivity"),
	ACTION_REGISTER_DISTRICT_V1(1,"RegDistrictListActivity"),
	ACTION_REGISTER_DEPARTMENTTYPE_V1(1, "RegOffTypeActivity"), 
	ACTION_REGISTER_DEPARTMENTLIST_V1(1, "RegOffListActivity"),
	ACTION_REGISTER_DEPARTMENTSCH_V1(1,"RegOffSchActivity"),
	ACTION_REGISTER_EXPERTDETAIL_V1(1,"RegExpDetActivity"),
	ACTION_REGISTER_DEPTDETAIL_V1(1, "RegDeptDetActivity"),
	ACTION_REGISTER_REGCONFIRM_V1(1,"RegConfirmActivity"),
	ACTION_REGISTER_REGCANCEL_V1(1,"RegCancelActivity"),
	ACTION_REGISTER_REGSUCCESSCANTPAY_V1(1,"RegSuccessCantPayActivity"),
	ACTION_REGISTER_REGSUCCESS_V1(1,"RegSuccessActivity"),
	ACTION_REGISTER_REGSUCCESSPAY_V1(1,"RegSuccessPayActivity"),
	ACTION_REGISTER_PAYSUCCESS_V1(1,"PaySuccessActivity"),
	ACTION_REGISTER_REGQRCODE_V1(1, "RegQrCodeActivity"),
	ACTION_REGISTER_REGDETAIL_V1(1, "RegDetailActivity");

	/**
	 * Used as the module segment for every constant, so a constant's activity name alone tells its
	 * actions apart.
	 */
	private static final String MODULE_NAME = "register";

	private String actionName;

	RegisterActionContants(int version,String activityName) {
		// Runs once per constant when the enum class first loads; the Application must already be
		// held by Ioc.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// With package name P, ACTION_REGISTER_REGQRCODE_V1 becomes
		// P.register.v1.RegQrCodeActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	/**
	 * Returns the string fixed at construction.
	 */
	public String val() {
		return this.actionName;
	}
	
}
