/*
 * Holds the action for one server-configured feature: whether access needs a permission check,
 * plus the native and web action strings, each behind a plain getter and setter with no
 * validation.
 */
package com.wellebex.main.v1.entity.config;

/**
 * <p>
 * 配置从服务器获取到的功能模块相应的action
 * </p>
 */
public class NaviActionEntity {

	/**
	 * 是否需要权限认证
	 */
	private boolean needPower;
	/**
	 * 原生页面跳转action
	 */
	private String nativeAction;
	/**
	 * web页面跳转action
	 */
	private String webAction;

	public boolean isNeedPower() {
		return needPower;
	}

	public void setNeedPower(boolean needPower) {
		this.needPower = needPower;
	}

	public String getNativeAction() {
		return nativeAction;
	}

	public void setNativeAction(String nativeAction) {
		this.nativeAction = nativeAction;
	}

	public String getWebAction() {
		return webAction;
	}

	public void setWebAction(String webAction) {
		this.webAction = webAction;
	}

}
