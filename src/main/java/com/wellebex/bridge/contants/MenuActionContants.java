/*
 * Gives each menu screen a dotted action string, built at enum initialization from the package
 * name, "menu", the version and the activity name.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum MenuActionContants {
	
	ACTION_MENU_SHARE_V1(1,"ShareActivity"),
	ACTION_MENU_FEED_V1(1,"FeedbackActivity"),
	ACTION_MENU_HELP_V1(1,"HelpActivity"),
	ACTION_MENU_ABOUT_V1(1,"AboutActivity"), 
	ACTION_MENU_STATEMENT_V1(1, "StatementActivity"),
	ACTION_MENU_DEBUGSETTING_V1(1, "DebugSettingActivity");

	private static final String MODULE_NAME = "menu";

	private String actionName;

	MenuActionContants(int verson,String activityName) {
		// With package name P, ACTION_MENU_ABOUT_V1 becomes P.menu.v1.AboutActivity; the package
		// name comes from the Application held by Ioc.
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
