/*
 * Gives the search module's two screens dotted action strings, built once at enum initialization.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum SearchActionContants {
	
	ACTION_SEARCH_MAIN_V1(1,"SearchMainActivity"),
	ACTION_SEARCH_MORE_V1(1,"SearchMoreActivity");

	private static final String MODULE_NAME = "search";

	private String actionName;

	SearchActionContants(int version,String activityName) {
		// ACTION_SEARCH_MORE_V1 becomes P.search.v1.SearchMoreActivity for package name P.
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
