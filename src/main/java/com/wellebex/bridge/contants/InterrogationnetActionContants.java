/*
 * Names the online-consultation screens as action strings: each constant's constructor joins the
 * package name, "interrogationnet", "v" plus the version and the activity name, and val() returns
 * the stored result. Every constant is created together when the enum class first initializes.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum InterrogationnetActionContants {
	
	ACTION_INTERROGATIONNET_DOC_LIST_V1(1,"InterrogationnetDocListActivity"),
	ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1(1, "InterrogationnetOrderListActivity"),
	ACTION_INTERROGATIONNET_SHOW_IMAGE_V1(1,"InterrogationnetShowImageActivity"),
	ACTION_INTERROGATIONNET_DIS_DESC_V1(1,"InterrogationnetDiseaseDescActivity"),
	ACTION_INTERROGATIONNET_DIS_SUCCESS_V1(1,"InterrogationnetDiseaseSuccessActivity"),
	ACTION_INTERROGATIONNET_PAY_V1(1, "InterrogationnetPayConfirmActivity"),
	ACTION_INTERROGATIONNET_DOC_CALLING_V1(1, "InterrogationnetDocCallingActivity"),
	ACTION_INTERROGATIONNET_DOC_CHAT_V1(1, "InterrogationnetDocChatActivity"),
	ACTION_INTERROGATIONNET_IMAGEZOOM_V1(1,"InterrogationnetChatImageZoomActivity");

	private static final String MODULE_NAME = "interrogationnet";

	private String actionName;

	InterrogationnetActionContants(int version,String activityName) {
		// Reads the package name through Ioc, so the Application must already be registered there
		// when any constant is first used.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// For ACTION_INTERROGATIONNET_DOC_CHAT_V1 and package name P, this gives
		// P.interrogationnet.v1.InterrogationnetDocChatActivity.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(version)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	public String val() {
		return this.actionName;
	}
	
}
