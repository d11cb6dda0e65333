/*
 * Static getters and setters over one private preferences file, fetched through the Application
 * held by Ioc on every call. Each setter writes with commit, which blocks until the data is
 * written. Readers get the noted defaults when a key is missing.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellebex.core.app.Ioc;

/**
 * 应用级的 SharedPreferences 读写（一个文件，通过 Ioc 的 Application 取得）
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "wellebex_preferences";

	private static SharedPreferences getPreferences() {
		// MODE_PRIVATE keeps the file readable only by this app, and the framework caches the
		// instance by name, so repeated lookups are cheap.
		return Ioc.getIoc().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setData(String key, String value) {
		// commit is synchronous, and its boolean success result is not checked.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void setData(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void setData(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void setData(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	/** 不存在时返回 null */
	public static String getXmlStringData(String key) {
		// Reading a key that was stored with a different type throws ClassCastException.
		return getPreferences().getString(key, null);
	}

	/** 不存在时返回 0 */
	public static int getXmlIntData(String key) {
		return getPreferences().getInt(key, 0);
	}

	/** 不存在时返回 0 */
	public static long getXmlLongData(String key) {
		return getPreferences().getLong(key, 0);
	}

	/** 不存在时返回 false */
	public static boolean getXmlBooleanData(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public static void clearXmlDataByKey(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
