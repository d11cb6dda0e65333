/*
 * Builds the main module's action strings once, when the enum class first loads, joining the
 * package name, "main", the version and the activity name with dots.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 
 * 对Activity服务暴露的电话本和Service的action的封装,增加action的可阅读性，避免strigng的手动填写
 *
 */
public enum MainActionContants {
	
	ACTION_MAIN_WELCOME_V1(1,"WelcomeActivity"),
	ACTION_MAIN_MAIN_V1(1,"MainActivity"),
	ACTION_MAIN_VERIFY_V1(1,"ImageVerifyActivity"), 
	ACTION_MAIN_MORE_V1(1,"ModuleMoreActivity"),
	ACTION_MAIN_SLIDING_VERIFY_V1(1,"SlidingVerifyCodeActivity");

	private static final String MODULE_NAME = "main";

	private String actionName;

	MainActionContants(int verson,String activityName) {
		// A null Application from Ioc throws here and makes the enum class fail to initialize.
		StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication()
				.getPackageName());
		// ACTION_MAIN_VERIFY_V1 becomes P.main.v1.ImageVerifyActivity for package name P.
		sb.append(".").append(MODULE_NAME).append(".").append("v").append(verson)
				.append(".").append(activityName);
		this.actionName = sb.toString();
	}

	/**
	 * Returns the value fixed in the constructor.
	 */
	public String val() {
		return this.actionName;
	}
	
}
