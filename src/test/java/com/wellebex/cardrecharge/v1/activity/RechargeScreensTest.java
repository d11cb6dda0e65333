/*
 * Runs the card recharge screens end to end against a BackendStandIn after logging in and reaching
 * home. Each test reads what the screens show, what request bodies reach the backend (through
 * lastRequest and count), and which activity is current. host.settle advances the app after each
 * step, and click waits 600 ms first, so the app's 500 ms double-click guard never swallows a tap.
 * One test copies the stub data into a temporary folder so it can rewrite a card file without
 * touching the shared stubs. stop exits every activity before shutting the backend down.
 */
package com.wellebex.cardrecharge.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.fragment.PayFragmentTest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by every step: settle runs pending work, and current returns the resumed activity.
	 */
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		// Exits every open activity and lets them finish before the backend goes away.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void tileShowsTheCardAndBalanceAndAPaidRechargeReloadsIt() throws Exception {
		Activity home = home(new File("stubs/server/data"));
		click(tile(home, "更多"));
		click(tile(host.current(), "就诊卡充值"));
		click(host.current().findViewById(R.id.patSelectBtnSearch));
		Activity recharge = host.current();
		assertEquals(RechargeActivity.class, recharge.getClass());
		// Choosing the patient requests the balance for that patient and card, and the screen then
		// shows the name, card number and ￥128.50.
		assertEquals("{\"patId\":30001,\"pcId\":40001}", backend.lastRequest("60280-100").body);
		assertTrue(AppHost.screenTexts(recharge).containsAll(List.of("李晓梅", "就诊卡", "0012860451", "￥128.50")));

		// the record list has no screen: the base class says so
		click(recharge.findViewById(R.id.toolbarReclistBtn));
		assertEquals("该功能暂未开放", UserScreensTest.toast());

		click(recharge.findViewById(R.id.recBtnRecharge));
		Activity pay = host.current();
		assertEquals(RechargePayActivity.class, pay.getClass());
		assertTrue(AppHost.screenTexts(pay).containsAll(List.of("0012860451", "￥128.50", "支付宝支付")));
		// Primes PayTask's next answer as paid before paying.
		PayTask.answerNextPaid();
		pay(pay, "200");
		JSONObject order = new JSONObject(backend.lastRequest("60310-100").body);
		// The order carries the typed amount as tradeFee, here 200 typed giving 200.0, along with
		// the biz type and the card.
		assertEquals(200.0, order.getDouble("tradeFee"), 0);
		assertEquals(5, order.getInt("bizType"));
		assertEquals(40001, order.getLong("pcId"));
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// The recharge screen started the pay screen for a result. Sending back OK must reload the
		// balance, so the 60280-100 count rises by exactly one.
		int balances = count("60280-100");
		Intent sent = shadowOf(recharge).getNextStartedActivityForResult().intent;
		shadowOf(recharge).receiveResult(sent.setComponent(null), Activity.RESULT_OK, null);
		host.settle();
		assertEquals(balances + 1, count("60280-100"));

		// 张伟's 就诊卡: his own account and balance, and it can be recharged (reStatus 2)
		Activity his = open("RechargeActivity", new Intent().putExtra("patientId", 30002L).putExtra("patientCardId", 40002L)
				.putExtra("rechargeCanCharge", true));
		assertTrue(AppHost.screenTexts(his).containsAll(List.of("张伟", "就诊卡", "0012860472", "￥56.00")));
		click(his.findViewById(R.id.recBtnRecharge));
		assertEquals(RechargePayActivity.class, host.current().getClass());
	}

	@Test
	public void cardChannelPaysFromTheBalanceAndAShortBalanceLeadsToRecharge() throws Exception {
		home(new File("stubs/server/data"));
		// A bill of 25 is within the 128.50 balance, so the card screen can pay it.
		PayFragmentTest.Host bill = bill(25);
		Activity cardPay = host.current();
		assertEquals(RechargeCardPayActivity.class, cardPay.getClass());
		assertTrue(AppHost.screenTexts(cardPay).containsAll(List.of("李晓梅", "0012860451", "￥25.00", "￥128.50")));
		click(cardPay.findViewById(R.id.cardPayBtnPay));
		JSONObject order = new JSONObject(backend.lastRequest("60310-100").body);
		assertEquals(14, order.getInt("channel"));
		assertEquals(25.0, order.getDouble("tradeFee"), 0);
		assertTrue(cardPay.isFinishing());
		// the bill's pay fragment hears of it through its trade
		assertEquals(Boolean.TRUE, bill.paid);
		assertEquals("就诊卡余额支付", bill.result.getPayChannelName());

		// A bill of 300 exceeds the balance of 128.50, so the notice shows, paying is disabled,
		// and only recharging is offered.
		bill(300);
		cardPay = host.current();
		assertEquals(View.VISIBLE, cardPay.findViewById(R.id.cardPayTvNotice).getVisibility());
		assertFalse(cardPay.findViewById(R.id.cardPayBtnPay).isEnabled());
		click(cardPay.findViewById(R.id.cardPayBtnRecharge));
		Activity pay = host.current();
		assertEquals(RechargePayActivity.class, pay.getClass());
		assertTrue(AppHost.screenTexts(pay).containsAll(List.of("0012860451", "￥128.50")));
	}

	@Test
	public void amountLimitsAndTheTwoExpiries() throws Exception {
		// Copies the stub files into a temporary folder, so the card file can be rewritten below
		// without altering stubs/server/data.
		File data = folder.newFolder("data");
		for (File file : new File("stubs/server/data").listFiles()) {
			if (file.isFile()) {
				Files.copy(file.toPath(), new File(data, file.getName()).toPath());
			}
		}
		home(data);
		Activity pay = open("RechargePayActivity", new Intent().putExtra("patientId", 30001L).putExtra("patientCardId", 40001L));
		// Empty, zero and three-decimal amounts get the format message; 5000.01 gets the cap
		// message.
		for (String amount : new String[] { "", "0", "12.345", "5000.01" }) {
			pay(pay, amount);
			assertEquals(amount, amount.equals("5000.01") ? "单次充值不能超过5000元" : "请输入正确的充值金额（至多两位小数）",
					UserScreensTest.toast());
		}
		// None of the rejected amounts reached the backend.
		assertNull(backend.lastRequest("60310-100"));
		// 5000 is accepted because the cap is inclusive. An order is sent, and this payment ends
		// with the not-completed toast.
		pay(pay, "5000");
		assertEquals(5000.0, new JSONObject(backend.lastRequest("60310-100").body).getDouble("tradeFee"), 0);
		assertEquals("支付未完成", UserScreensTest.toast());

		// the trade's time runs out: paying is refused
		Activity cardPay = open("RechargeCardPayActivity", new Intent().putExtra("payBizType", 4).putExtra("resourceType", 1)
				.putExtra("hosId", 1L).putExtra("patientId", 30001L).putExtra("patientCardId", 40001L).putExtra("totalFee", 25.0)
				.putExtra("countDown", 90L).putExtra("rechargeCanCharge", true));
		// A countdown of 90 seconds is shown as 01分 plus a seconds field.
		assertTrue(text(cardPay, R.id.cardPayTvCountDown).matches("请在01分[0-9]{2}秒内完成支付，超时将无法支付"));
		// Idling the main looper for the full 90 seconds runs the countdown out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
		int orders = count("60310-100");
		click(cardPay.findViewById(R.id.cardPayBtnPay));
		assertEquals("支付已超时，请重新下单", UserScreensTest.toast());
		// The timed-out payment sends no new order.
		assertEquals(orders, count("60310-100"));

		// the card's verification holds for identiValidTime (24) hours of the server's time, the end excluded
		File card = new File(data, "60040-235-40001.json");
		// The rewrites give the card a verification time on each side of the window's end, one
		// second apart. The first shows the expired dialog; the second lets the recharge go ahead.
		Files.writeString(card.toPath(), Files.readString(card.toPath()).replace("2024-05-20 08:12:00", "2024-05-19 09:30:00"));
		click(cardPay.findViewById(R.id.cardPayBtnRecharge));
		ArrayList<View> shown = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "该就诊卡的身份认证已过期，请重新认证",
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		Files.writeString(card.toPath(), Files.readString(card.toPath()).replace("2024-05-19 09:30:00", "2024-05-19 09:30:01"));
		click(cardPay.findViewById(R.id.cardPayBtnRecharge));
		assertEquals(RechargePayActivity.class, host.current().getClass());
	}

	/** Logged in, the app started on the stand-in (its sys config loaded), at home */
	private Activity home(File data) throws Exception {
		// The backend serves whichever data folder it is given: the shared stubs, or a temporary
		// copy.
		backend = new BackendStandIn(data);
		backend.start();
		UserScreensTest.logIn();
		return MainActivityTest.startHome(backend);
	}

	/** A bill of the fee whose pay fragment (the registration one) pays by card */
	private PayFragmentTest.Host bill(double fee) throws Exception {
		// regDetailCost sets the bill's fee. Choosing the Medcard row and starting the pay task
		// opens the card pay screen, which becomes host.current().
		PayFragmentTest.Host bill = Robolectric.buildActivity(PayFragmentTest.Host.class, new Intent().putExtra("regDetailCost", fee))
				.setup().get();
		host.settle();
		click(bill.row(PayChannel.Medcard));
		bill.pay.startPayTask();
		host.settle();
		return bill;
	}

	/** The recharge action resolved through the manifest, with the extras */
	private Activity open(String name, Intent extras) {
		// Builds the action from the package name, ".recharge.v1." and the screen name, keeping
		// every extra passed in.
		Intent intent = new Intent(extras).setAction(app.getPackageName() + ".recharge.v1." + name).setPackage(app.getPackageName());
		// NEW_TASK is needed because the application context, not an activity, starts the screen.
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** The amount typed and paid; Alipay answers on a thread of its own */
	private void pay(Activity pay, String amount) throws Exception {
		((EditText) pay.findViewById(R.id.rechargePayEtAmount)).setText(amount);
		click(pay.findViewById(R.id.rechargePayBtnPay));
		// Polls up to 50 times at 20 ms (about 1 s), ending early once the activity finishes or
		// the pay button is enabled again.
		for (int i = 0; i < 50 && !pay.isFinishing(); i++) {
			Thread.sleep(20);
			host.settle();
			if (pay.findViewById(R.id.rechargePayBtnPay).isEnabled()) {
				break;
			}
		}
	}

	private int count(String op) {
		int n = 0;
		for (BackendStandIn.Recorded r : backend.requests()) {
			// Counts every recorded request for the op, so tests can compare counts before and
			// after a step.
			n += op.equals(r.op()) ? 1 : 0;
		}
		return n;
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View tile(Activity activity, String title) {
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			// A tile is found by its mainNaviTitle label among the touchables, and the first match
			// wins.
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
