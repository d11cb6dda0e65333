/*
 * Pays by WeChat on the PayFragmentTest host, where no WeChat client is installed, and expects a
 * failure with that message. It then acts as WeChat calling back into the app's exported
 * WXPayEntryActivity. A PayFactory built on the host has its trade stored in shared preferences
 * under the key the callback reads. The callback is expected to finish at once, report an
 * unfinished payment to the host and sync the result with the server a second time.
 */
package com.wellebex.pay.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.wellebex.AppHost;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.fragment.PayFragmentTest;
import com.wellebex.pay.fragment.PayFragmentTest.Host;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	private final AppHost app = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void weChatIsNotInstalledAndItsCallbackAnswersCancelled() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		app.settle();
		Thread.sleep(600);
		host.row(PayChannel.WeChat).performClick();
		host.pay.startPayTask();
		PayFragmentTest.settleUntilTold(app, host);
		assertEquals(3, new JSONObject(backend.lastRequest("60082-101").body).getInt("channel"));
		assertEquals(Boolean.FALSE, host.paid);
		assertEquals("未安装微信客户端，请选择其他支付方式", host.result.getMsg());

		// a payment waiting for WeChat's answer, its trade kept as the app keeps it when it hands over to WeChat
		PayFactory factory = new PayFactory(host, host);
		factory.init();
		SharedPreferencesUtil.setData("xmlWeixinTrade", factory.getOrderTrade());
		// Cleared so the callback's answer can be told apart from the earlier failure.
		host.paid = null;
		// WeChat opens <applicationId>.wxapi.WXPayEntryActivity
		Application a = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClassName(a.getPackageName(), a.getPackageName() + ".wxapi.WXPayEntryActivity");
		// Resolving through the package manager checks that the manifest entry exists and is
		// exported, which an outside app needs in order to start it.
		ActivityInfo info = a.getPackageManager().resolveActivity(intent, 0).activityInfo;
		assertTrue(info.exported);
		Activity callback = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
		assertTrue(callback.isFinishing());
		app.settle();
		assertEquals(Boolean.FALSE, host.paid);
		assertEquals("支付未完成", host.result.getMsg());
		// Two sync requests in all: one from the failed WeChat attempt and one from the callback.
		assertEquals(2, backend.requests().stream().filter(r -> r.op().equals("60082-102")).count());
		// The factory was built by hand, so no screen destroys it for the test.
		factory.destroy();
	}
}
