/*
 * Names the patient-management screens as action strings, each joined from the package name,
 * "patient", "v" plus the version and the activity name. All eleven are built together the first
 * time the enum class is used.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum PatientActionContants {
	
	ACTION_PATIENT_LIST_V1(1,"PatientListActivity"),
	ACTION_PATIENT_ADD_V1(1,"PatientAddActivity"),
	ACTION_PATIENT_CARD_ADD_V1(1,"PatientCardAddActivity"),
	ACTION_PATIENT_CARD_HELP_V1(1,"PatientCardAddHelpActivity"),
	ACTION_PATIENT_CARD_AUTHENTICATE_V1(1,"PatientAuthenticateActivity"),
	ACTION_PATIENT_DETAIL_V1(1, "PatientDetailActivity"),
	ACTION_PATIENT_RELATION_LIST_V1(1, "PatientRelationListActivity"),
	ACTION_PATIENT_PHONE_MODIFY_V1(1,"PatientPhoneModifyActivity"),
	ACTION_PATIENT_CARD_DETAIL_V1(1, "PatientCardDetailActivity"),
	ACTION_PATIENT_LIST_FOR_SELECT_V1(1, "PatientListForSelectActivity"),
	ACTION_PATIENT_ID_MODIFY_V1(1, "PatientIdCardModifyActivity");
	
	private static final String MODULE_NAME = "patient";

	private String actionName;

	PatientActionContants(int verson,String activityName) {
		// The package name is read from the Application held by Ioc, which must be set beforehand
		// or the enum fails to load.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// ACTION_PATIENT_CARD_ADD_V1 becomes P.patient.v1.PatientCardAddActivity for package name
		// P.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(verson)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	/**
	 * Returns the precomputed string; nothing is recomputed here.
	 */
	public String val() {
		return this.actionName;
	}
}
