package com.wellebex.core.app;

import android.app.Application;

/**
 * 应用入口：初始化 Ioc（应用、日志、数据库）。
 */
public class WellebexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Ioc.getIoc().init(this);
	}
}
