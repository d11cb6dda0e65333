/*
 * Callback pair fired by WellebexUserManager after a login is saved or cleared.
 */
package com.wellebex.netbus.v1.listener;

/**
 * 用户登录状态监听（WellebexUserManager 通知）
 */
public interface IUserStatusListener {

	void onUserLogin();

	void onUserLogout();
}
