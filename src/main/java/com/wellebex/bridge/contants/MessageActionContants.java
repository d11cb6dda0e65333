/*
 * Builds the message module's action strings once, at enum initialization; val() hands back the
 * stored value.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum MessageActionContants {
	
	ACTION_MESSAGE_LIST_V1(1,"MessageListActivity"),
	/**
	 * The A1 suffix is only part of the constant's name; the version passed is 1, so the string
	 * reads P.message.v1.MessageConsListActivity.
	 */
	ACTION_MESSAGE_CONSULATION_LIST_A1(1, "MessageConsListActivity"),
	ACTION_MESSAGE_MYDOC_LIST_A1(1, "MessageMyDocLisActivity"),
	/**
	 * This entry names a receiver, not an activity, but it is built the same way:
	 * P.message.v1.BringToFrontReceiver.
	 */
	ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1(1, "BringToFrontReceiver");
	
	private static final String MODULE_NAME = "message";

	private String actionName;

	MessageActionContants(int verson,String activityName) {
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(verson)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}

}
