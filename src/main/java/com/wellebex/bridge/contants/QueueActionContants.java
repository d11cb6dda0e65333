/*
 * Builds the action strings for the queue module's three screens once, when the enum first loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum QueueActionContants {

	ACTION_QUEUE_PATIENT_V1(1,"QueuePatientActivity"),
	ACTION_QUEUE_ALERT_V1(1,"QueueAlertActivity"),
	ACTION_QUEUE_LIST_V1(1,"QueueListActivity");

	private static final String MODULE_NAME = "queue";

	private String actionName;

	QueueActionContants(int version,String activityName) {
		// ACTION_QUEUE_ALERT_V1 becomes P.queue.v1.QueueAlertActivity, with P read from the
		// Application held by Ioc.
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
