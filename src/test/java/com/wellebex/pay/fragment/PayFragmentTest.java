/*
 * Runs the registration pay fragment in a host activity against BackendStandIn, which answers from
 * a data folder, and follows each payment path from the channel list to the host's result
 * callbacks. start() builds the backend on a folder, points the app at it, logs in and launches
 * the host with a fee. The tests then call startPayTask on the fragment and read the recorded
 * requests by operation code. The Alipay answer arrives on its own thread, so settleUntilTold
 * polls until the host's paid flag is set. The web-bank path goes through PayWebViewActivity and a
 * delayed status query, and the free path creates the order with no channel step.
 */
package com.wellebex.pay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.pay.activity.PayWebViewActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayFragmentTest {

	/** A host as the registration pay screen is: the pay fragment its string names, with its arguments; the fee from the intent */
	public static class Host extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener {
		/**
		 * The fragment cast to its operation interface, so tests can start payments directly.
		 */
		public IPayOperationListener pay;
		public boolean channelsShown;
		public PayChannel selected;
		/**
		 * Boxed so that null means no result yet; settleUntilTold loops on exactly this.
		 */
		public Boolean paid;
		public PayResultData result;

		@Override
		protected int getLayoutId() {
			return R.layout.wellebex_activity_article_detail_v1;
		}

		@Override
		protected void initLayout() {
			try {
				// Reflection picks the fragment the build names; any failure is rethrown so
				// activity setup fails.
				WellebexBaseFragment fragment = (WellebexBaseFragment) Class.forName(getString(R.string.wellebex_reg_pay_fragment)).newInstance();
				pay = (IPayOperationListener) fragment;
				Bundle param = new Bundle();
				param.putInt("payBizType", PayBizType.Register.getCode());
				param.putInt("resourceType", PayResourceType.SingleHos.getCode());
				param.putLong("payBizId", 80001);
				// The hospital id is read from the server manager's configured string and must
				// parse as a long.
				param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
				param.putLong("patientId", 30001);
				param.putString("patientName", "李晓梅");
				param.putLong("patientCardId", 40001);
				// The fee comes from the intent and defaults to 25 when a test passes none, as
				// WXPayEntryActivityTest does.
				param.putDouble("totalFee", getIntent().getDoubleExtra("regDetailCost", 25));
				fragment.setArguments(param);
				getSupportFragmentManager().beginTransaction().add(R.id.articleContainer, fragment).commit();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onPayResult(boolean isSuccess, PayResultData payResultData) {
			paid = isSuccess;
			result = payResultData;
		}

		@Override
		public void onPayWebViewClient(PayResultData payResultData) {
			result = payResultData;
		}

		@Override
		public void onPayChannelSuccess() {
			channelsShown = true;
		}

		@Override
		public void onPayChannelFail() {
			channelsShown = false;
		}

		@Override
		public void onPayChannelSelected(PayChannel payChannel, double totalFee) {
			selected = payChannel;
		}

		/** The row of a channel in the list */
		public View row(PayChannel channel) {
			ViewGroup rows = findViewById(R.id.payChannelDynamicLayout);
			for (int i = 0; i < rows.getChildCount(); i++) {
				// Rows are matched by identity against their tag, so each row must be tagged with
				// its PayChannel constant; null is returned when none is.
				if (rows.getChildAt(i).getTag() == channel) {
					return rows.getChildAt(i);
				}
			}
			return null;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost app = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	/** Logged in, the stand-in answering from the data, and the host started with the fee given */
	public Host start(File data, double fee) throws Exception {
		// Each test gets its own backend over the given folder, so a copied folder can be edited
		// without touching the shared stubs.
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
		Host host = Robolectric.buildActivity(Host.class, new Intent().putExtra("regDetailCost", fee)).setup().get();
		app.settle();
		return host;
	}

	@Test
	public void choosingAlipayRunsTheStandInWhichAnswersCancelled() throws Exception {
		Host host = start(new File("stubs/server/data"), 25);
		assertTrue(host.channelsShown);
		List<String> texts = AppHost.screenTexts(host);
		assertTrue(texts.containsAll(List.of("支付宝支付", "微信支付", "银行卡支付（云融）", "就诊卡余额支付")));
		// the window channel is for the hospital's counter only
		assertFalse(texts.contains("窗口支付宝扫码"));
		assertEquals(PayChannel.AliPay, host.selected);

		// With no override the fragment pays the fee it was given, 25, on the default channel.
		host.pay.startPayTask();
		settleUntilTold(app, host);
		JSONObject order = new JSONObject(backend.lastRequest("60310-100").body);
		assertEquals(2, order.getInt("channel"));
		assertEquals(25.0, order.getDouble("tradeFee"), 0);
		// The order id from the order-creation answer, 7100023, is carried into the next request.
		assertEquals(7100023, new JSONObject(backend.lastRequest("60082-101").body).getLong("orderId"));
		// Without answerNextPaid the Alipay PayTask answers as cancelled, which reaches the host
		// as a failure.
		assertEquals(Boolean.FALSE, host.paid);
		assertEquals("支付未完成", host.result.getMsg());
		assertEquals(7100023, host.result.getOrderId());
		// the result is synced with the server
		assertEquals(7100023, new JSONObject(backend.lastRequest("60082-102").body).getLong("orderId"));
	}

	@Test
	public void alipayAnswersPaidOnlyWhenATestSaysSo() throws Exception {
		Host host = start(new File("stubs/server/data"), 25);
		// Arms only the next Alipay call; the second payment below gets the cancelled answer
		// again.
		PayTask.answerNextPaid();
		// the registration screen passes the remaining fee along when it starts paying
		PayTaskInfo override = new PayTaskInfo();
		override.setTotalFee(12.345);
		host.pay.startPayTask(override);
		settleUntilTold(app, host);
		// The override fee 12.345 reaches the order as 12.35, two decimal places.
		assertEquals(12.35, new JSONObject(backend.lastRequest("60310-100").body).getDouble("tradeFee"), 0);
		assertEquals(Boolean.TRUE, host.paid);
		assertEquals("支付成功", host.result.getMsg());
		assertEquals("支付宝支付", host.result.getPayChannelName());

		// Clearing the flag makes settleUntilTold wait for the second answer instead of returning
		// at once.
		host.paid = null;
		host.pay.startPayTask();
		settleUntilTold(app, host);
		assertEquals(Boolean.FALSE, host.paid);
	}

	@Test
	public void webChannelOpensTheServersPageAndReadsTheOrderStatusBack() throws Exception {
		// a copy of the stand-in's data, whose order status turns to paid below
		File data = folder.newFolder("data");
		// Only plain files in the top folder and in web/pay are copied; other subfolders are left
		// out.
		new File(data, "web/pay").mkdirs();
		for (String dir : new String[] { "", "web/pay" }) {
			for (File file : new File("stubs/server/data", dir).listFiles()) {
				if (file.isFile()) {
					Files.copy(file.toPath(), new File(new File(data, dir), file.getName()).toPath());
				}
			}
		}
		Host host = start(data, 25);
		// Waits past the click debounce before the row click.
		Thread.sleep(600);
		host.row(PayChannel.YunRongBank).performClick();
		assertEquals(PayChannel.YunRongBank, host.selected);

		host.pay.startPayTask();
		app.settle();
		Activity web = app.current();
		assertEquals(PayWebViewActivity.class, web.getClass());
		String page = backend.url() + "/web/pay/yunrong_bank.html";
		String form = web.getIntent().getStringExtra("payUrl");
		// The fragment hands the web view a form that posts to the backend's bank page, and the
		// web view loads that same HTML with a base URL.
		assertTrue(form.contains("action=\"" + page + "\""));
		assertEquals(form, shadowOf((WebView) web.findViewById(R.id.payWebview)).getLastLoadDataWithBaseURL().data);
		// Fetches the page directly to show that the backend serves it.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("永川计爱生殖医院"));
		}

		// back from the page: the order's status is asked, and the server says unpaid
		backFromPage(web);
		assertEquals(7100023, new JSONObject(backend.lastRequest("60082-003").body).getLong("orderId"));
		assertTrue(web.isFinishing());
		assertEquals(Boolean.FALSE, host.paid);
		assertEquals("支付未完成", host.result.getMsg());

		File status = new File(data, "60082-003.json");
		// Changing tradeStatus from 0 to 1 in the copied status file makes the next status query
		// answer paid; only this test's copy is changed.
		Files.writeString(status.toPath(), Files.readString(status.toPath()).replace("\"tradeStatus\": 0", "\"tradeStatus\": 1"));
		host.pay.startPayTask();
		app.settle();
		// the page leads back to the return address the app gave the server, where the app asks the status
		String returnUrl = new JSONObject(backend.lastRequest("60082-101").body).getString("returnUrl");
		WebView view = app.current().findViewById(R.id.payWebview);
		// Calling the client's URL hook with the return address, as a page redirect would, starts
		// the status query; idling 3 s lets its delay pass.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, returnUrl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.settle();
		assertEquals(Boolean.TRUE, host.paid);
		assertEquals("支付成功", host.result.getMsg());
	}

	@Test
	public void freeOrderFinishesWithoutAChannel() throws Exception {
		// A zero fee, as a free order has.
		Host host = start(new File("stubs/server/data"), 0);
		PayTaskInfo free = new PayTaskInfo();
		free.setPayChannel(PayChannel.ForFree);
		host.pay.startPayTask(free);
		app.settle();
		JSONObject order = new JSONObject(backend.lastRequest("60310-100").body);
		assertEquals(1, order.getInt("channel"));
		// The free order carries no fee field at all rather than a zero.
		assertTrue(order.isNull("tradeFee"));
		assertEquals(1, new JSONObject(backend.lastRequest("60082-101").body).getInt("channel"));
		// no channel step: no payment page, nothing reported or synced, the progress dialog gone
		assertNull(app.current());
		assertNull(host.paid);
		assertNull(backend.lastRequest("60082-102"));
		assertFalse(host.isProgressDialogShow());
	}

	/** Settles until the host is told a result (Alipay answers on a thread of its own), at most about a second */
	public static void settleUntilTold(AppHost app, Host host) throws InterruptedException {
		// Up to 50 rounds of settle plus a 20 ms sleep, about one second; the final settle runs
		// even after paid is set, to flush any callbacks that follow.
		for (int i = 0; i < 50 && host.paid == null; i++) {
			app.settle();
			Thread.sleep(20);
		}
		app.settle();
	}

	/**
	 * Used when leaving the payment page by the back button; the caller then reads the status
	 * request and the host's result.
	 */
	private void backFromPage(Activity web) {
		web.onBackPressed();
		// the status is asked 3 s later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.settle();
	}
}
