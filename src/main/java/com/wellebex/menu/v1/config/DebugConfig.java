/*
 * Reads and writes debug-server settings in a private preferences file kept apart from other
 * settings. The on/off flag and free-form key/value server entries share that one file.
 */
package com.wellebex.menu.v1.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 调试服务器配置（独立的 SharedPreferences 文件）。开关打开时 WellebexServerManager / BaseRequestManager
 * 使用这里保存的地址和凭证。
 */
public class DebugConfig {

	private static final String FILE_NAME = "wellebex_debug_config";

	private static final String KEY_DEBUG_SERVER = "isDebugServer";

	private static SharedPreferences getPreferences(Context ctx) {
		// Uses the application context, so callers can pass any context without it being held.
		return ctx.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveDebugServer(Context ctx, boolean on) {
		// commit writes synchronously before returning.
		getPreferences(ctx).edit().putBoolean(KEY_DEBUG_SERVER, on).commit();
	}

	public static boolean isDebugServer(Context ctx) {
		return getPreferences(ctx).getBoolean(KEY_DEBUG_SERVER, false);
	}

	/** 未保存时返回 null */
	public static String getServerConfig(Context ctx, String key) {
		return getPreferences(ctx).getString(key, null);
	}

	public static void saveServerConfig(Context ctx, String key, String value) {
		// Any key is accepted, so a server key must not reuse the flag's key.
		getPreferences(ctx).edit().putString(key, value).commit();
	}
}
