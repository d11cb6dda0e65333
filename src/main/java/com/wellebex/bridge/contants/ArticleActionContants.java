/*
 * Holds the action strings for the article module's two screens, each composed in the constructor
 * and returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ArticleActionContants {
	
	ACTION_ARTICLE_BANNER_V1(1, "BannerAdvertActvity"),
	ACTION_ARTICLE_MODULE_V1(1, "ModuleAdvertActivity");

	private static final String MODULE_NAME = "article";

	private String actionName;

	ArticleActionContants(int version, String activityName) {
		// Needs Ioc to already hold the Application; if it is null, this throws and the enum class
		// fails to initialize.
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
