/*
 * Static helpers that read screen density from PixValue and read package information through the
 * application held by Ioc.
 */
package com.wellebex.core.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.wellebex.core.app.Ioc;

/**
 * 系统相关工具
 */
public class Handler_System {

	/** dp 转 px */
	public static int dip2px(float dp) {
		// Adding 0.5 before the int cast rounds positive results to the nearest whole pixel: 3dp
		// at density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dp * PixValue.m.density + 0.5f);
	}

	/** 应用的 versionName，取不到返回 "" */
	public static String getAppVersionNumber() {
		Application app = Ioc.getIoc().getApplication();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** application 的 meta-data 中 key 为 getString(keyResId) 的值，没有返回 null */
	public static String getAppMetaData(int keyResId) {
		Application app = Ioc.getIoc().getApplication();
		try {
			Bundle data = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data; that case returns null
			// instead of throwing.
			Object value = data == null ? null : data.get(app.getString(keyResId));
			// String.valueOf lets non-string meta-data, such as a number stored as an Integer,
			// come back as text.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 是否安装了某个包 */
	public static boolean isAppInstalled(String packageName) {
		try {
			// Only whether the lookup succeeds matters; the returned PackageInfo is discarded.
			Ioc.getIoc().getApplication().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= 16;
	}
}
