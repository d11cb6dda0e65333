/*
 * Hook for extra startup work, given the running Application.
 */
package com.wellebex.core.listener;

import android.app.Application;

/**
 * Application 启动时的额外初始化（Ioc 初始化之后调用）
 */
public interface IApplicationInitListener {

	void initApplication(Application application);
}
