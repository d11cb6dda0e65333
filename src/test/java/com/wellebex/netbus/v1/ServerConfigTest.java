/*
 * Checks that server values saved through DebugConfig only take effect once the debug-server
 * switch is on, with defaults filling any value left unsaved. It also checks that
 * DynamicConfigUtil finds sys-config rows stored in the app database by module, channel and
 * parameter code.
 */
package com.wellebex.netbus.v1;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.config.db.SysConfigDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.main.SysConfigRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

	private static String restUrl() {
		return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60010", "100");
	}

	@Test
	public void debugServerValuesApplyOnlyWhenSwitchOn() {
		Application app = Ioc.getIoc().getApplication();
		DebugConfig.saveServerConfig(app, "wellebexServerRest", "http://debug.example");
		DebugConfig.saveServerConfig(app, "wellebexServerHosId", "42");
		// With the switch off, both saved values are ignored, leaving the default base and
		// hospital id 1.
		assertEquals("https://rest.hospitalcloud.example/1/60010/100", restUrl());

		DebugConfig.saveDebugServer(app, true);
		// With the switch on, both the saved base and the saved hospital id 42 apply.
		assertEquals("http://debug.example/42/60010/100", restUrl());
		// 开关打开但未保存的项用默认值
		assertEquals("https://pay.hospitalcloud.example/42/60310/1", WellebexUrlManager.getPayBusUrl("42", "60310", "1"));
		// The client id stays android with the switch on.
		assertEquals("android", BaseRequestManager.getClientId());
	}

	@Test
	public void sysConfigReadsStoredRows() {
		// Stores two rows that differ only in channel, and the lookup below passes the channel as
		// a string.
		Ioc.getIoc().getDb().saveAll(SysConfigDB.parseData(JSON.parseArray(
				"[{\"module\":\"register\",\"channel\":2,\"paramcode\":\"isRegisterNow\",\"paramValue\":\"Y\"},"
						+ "{\"module\":\"register\",\"channel\":3,\"paramcode\":\"isRegisterNow\",\"paramValue\":\"N\"}]",
				SysConfigRes.class)));
		assertEquals("Y", DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNow"));
		assertEquals("N", DynamicConfigUtil.getSysConfig("register", "3", "isRegisterNow"));
		// A parameter code with no stored row gives null.
		assertNull(DynamicConfigUtil.getSysConfig("register", "2", "reminderBindCard"));
	}
}
