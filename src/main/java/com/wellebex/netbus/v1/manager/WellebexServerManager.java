/*
 * Resolves each server address and the hospital id at call time. A run-time override comes first,
 * then a saved debug value when the debug-server switch is on, then the default string resource.
 * Nothing is cached except the override set by setWellebexHosId.
 */
package com.wellebex.netbus.v1.manager;

import android.app.Application;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.menu.v1.config.DebugConfig;

/**
 * 服务器地址与医院Id。调试服务器开关打开且 DebugConfig 里保存了值时用保存的值，
 * 否则用 wellebex_server.xml 里的默认值。每次调用时读取。
 */
public class WellebexServerManager {

	/** 本次运行中切换的医院Id（setWellebexHosId），优先于配置；只对设置它时的 Application 有效 */
	private static String runHosId;

	/**
	 * The override applies only while Ioc returns this same Application instance, compared by
	 * reference.
	 */
	private static Application runHosApp;

	/** 调试值（开关打开且已保存）或默认资源值 */
	public static String getServerValue(String debugKey, int defaultResId) {
		// A null debugKey skips the debug lookup, so the value always comes from defaultResId. A
		// saved null value also falls back to the resource.
		Application app = Ioc.getIoc().getApplication();
		if (debugKey != null && DebugConfig.isDebugServer(app)) {
			String value = DebugConfig.getServerConfig(app, debugKey);
			if (value != null) {
				return value;
			}
		}
		return app.getString(defaultResId);
	}

	public static String getWellebexHosId() {
		if (runHosId != null && runHosApp == Ioc.getIoc().getApplication()) {
			return runHosId;
		}
		return getServerValue("wellebexServerHosId", R.string.wellebex_server_hos_id);
	}

	/** 本次运行中生效（调用方另行保存到 DebugConfig） */
	public static void setWellebexHosId(String hosId) {
		runHosId = hosId;
		runHosApp = Ioc.getIoc().getApplication();
	}

	/** 数字形式的医院Id，不是数字时为 null */
	public static Long getWellebexHosDigital() {
		try {
			// "1001" gives 1001L. A non-numeric or null id throws NumberFormatException here, and
			// the method returns null.
			return Long.valueOf(getWellebexHosId());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static String getWellebexAreaId() {
		return getServerValue(null, R.string.wellebex_server_area_id);
	}

	public static String getWellebexRestServer() {
		return getServerValue("wellebexServerRest", R.string.wellebex_server_rest);
	}

	public static String getWellebexPublicRestServer() {
		return getServerValue("wellebexServerPublicRest", R.string.wellebex_server_public_rest);
	}

	public static String getWellebexUdbServer() {
		return getServerValue("wellebexServerUdb", R.string.wellebex_server_udb);
	}

	public static String getWellebexUdbAuthServer() {
		return getServerValue("wellebexServerAuthUdb", R.string.wellebex_server_auth_udb);
	}

	public static String getWellebexPushServer() {
		return getServerValue("wellebexServerPush", R.string.wellebex_server_push);
	}

	public static String getWellebexPayServer() {
		return getServerValue("wellebexServerPay", R.string.wellebex_server_pay);
	}
}
