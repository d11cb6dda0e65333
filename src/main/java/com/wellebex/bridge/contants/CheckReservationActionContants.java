/*
 * Names the check-reservation screens as action strings: every constant is built when the enum
 * class first loads, by joining the package name, the module segment, "v" plus the version, and
 * the activity name with dots.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum CheckReservationActionContants {
	
	ACTION_CHECK_RESERVATION_PATIENT_SELECT_V1(1,"CheckReservationPatientActivity"),
	ACTION_CHECK_RESERVATION_LIST_V1(1,"CheckReservationListActivity"),
	ACTION_CHECK_SCHEDULING_LIST_V1(1, "CheckSchedulingListActivity"),
	ACTION_CHECK_RESERVATION_SUCCESS_V1(1, "CheckReservationSuccessActivity"),
	ACTION_CHECK_RESERVATION_HIS_LIST_V1(1, "CheckReservationHisListActivity"),
	ACTION_CHECK_RESERVATION_DETAIL_V1(1, "CheckReservationHisDetailActivity");

	private static final String MODULE_NAME = "checkReservation";
	
	private String actionName;
	
	CheckReservationActionContants (int version,String activityName){
		// For ACTION_CHECK_RESERVATION_LIST_V1 and package name P, the result is
		// P.checkReservation.v1.CheckReservationListActivity; the module segment keeps its capital
		// R.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}
	
	/**
	 * Returns the string fixed at construction; it is not rebuilt on each call.
	 */
	public String val(){
		return this.actionName;
	}
	
}
