/*
 * Robolectric tests of the outpatient self-pay screens: the home tile leading through patient
 * pick, pending bills, detail and payment, the history list with its detail and QR voucher, and
 * SelfpayUtils' amount formatting. start() brings up the backend, points the app at it and logs in
 * before each test. stop() closes every activity through the app's own ActivityManager, settles,
 * and then shuts the backend down. Screens are opened either by tapping through or by starting
 * their action with the extras the app itself passes. Tests check what a screen shows with
 * AppHost.screenTexts and what it sent with the last request body for an operation code.
 */
package com.wellebex.selfpay.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SelfpayScreensTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
	}

	@After
	public void stop() throws Exception {
		// This ActivityManager is the app's own class, not android.app.ActivityManager. Its exit()
		// closes the screens before the backend stops.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void tileLeadsThroughThePendingBillsToTheDetailWithItsItemsAndTotal() throws Exception {
		click(tile(MainActivityTest.startHome(backend), "门诊缴费"));
		assertEquals(SelfpayPatientActivity.class, host.current().getClass());
		click(host.current().findViewById(R.id.patSelectBtnSearch));
		Activity list = host.current();
		assertEquals(SelfpayPendingListActivity.class, list.getClass());
		// The bill query carries the patient id and card id chosen on the patient screen.
		JSONObject asked = body("60270-100");
		assertEquals(30001, asked.getLong("patId"));
		assertEquals(40001, asked.getLong("pcId"));
		// the second bill has no type name: its code is named by the app
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("检查费", "检验费", "生殖医学科", "2024-05-20")));

		// Row 0 is the first pending bill and opens its detail.
		clickRow(rows(list.findViewById(R.id.selfpayPendingListView)), 0);
		Activity detail = host.current();
		assertEquals(SelfpayPendingDetailActivity.class, detail.getClass());
		Intent sent = detail.getIntent();
		assertEquals(30001, sent.getLongExtra("patientId", -1));
		assertEquals(1, sent.getIntExtra("patientCardType", -1));
		// The total travels as a double extra and must match exactly (delta 0).
		assertEquals(186.5, sent.getDoubleExtra("selfpayCost", 0), 0);
		JSONObject fee = body("60270-110").getJSONArray("fees").getJSONObject(0);
		assertEquals(61101, fee.getLong("accUnpaidFeeId"));
		assertEquals("MZ", fee.getString("fb1"));
		// The two items give 120.00 + 66.50 × 1 = 186.50, the total shown.
		assertTrue(AppHost.screenTexts(detail).containsAll(List.of("经阴道超声检查（卵泡监测）", "¥120.00", "X1",
				"单价：¥66.50", "自付比例：100%", "¥186.50")));

		// 张伟 picked: his own bills, each with its own items, on his card
		Activity his = open(".selfpay.v1.SelfpayPendingListActivity",
				new Intent().putExtra("patientId", 30002L).putExtra("patientCardId", 40002L));
		// This list is opened with only a patient id and a card id, the way the patient screen
		// opens it.
		assertTrue(AppHost.screenTexts(his).containsAll(List.of("检查费", "西药费")));
		clickRow(rows(his.findViewById(R.id.selfpayPendingListView)), 1);
		// The detail request for row 1 carries that patient's card number.
		assertEquals("0012860472", body("60270-110").getString("patCardNo"));
		assertTrue(AppHost.screenTexts(host.current()).containsAll(List.of("左卡尼汀口服溶液", "维生素E软胶囊", "¥104.10")));
	}

	@Test
	public void payingReachesTheSuccessScreenOnlyWhenAlipaySaysPaid() throws Exception {
		// pendingDetail opens the screen with the same extras the list would pass.
		click(pendingDetail(50101, 61101, "MZ20240520031", 186.5).findViewById(R.id.selfpayBtnPay));
		Activity pay = host.current();
		assertEquals(SelfpayPayActivity.class, pay.getClass());
		assertTrue(AppHost.screenTexts(pay).contains("¥186.50"));

		// the Alipay stand-in answers cancelled: the bill stays on the pay screen
		click(pay.findViewById(R.id.selfpayBtnPay));
		// The payment result comes back on another thread, so the test waits for its toast.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("支付未完成", UserScreensTest.toast());
		assertEquals(pay, host.current());

		// Only the next payment is answered as paid.
		PayTask.answerNextPaid();
		click(pay.findViewById(R.id.selfpayBtnPay));
		waitFor(() -> host.current() instanceof SelfpayPaySuccessActivity);
		JSONObject order = body("60310-100");
		// The order request uses bizType 4, lists the cost id as a string, and carries the bill
		// total as tradeFee.
		assertEquals(4, order.getInt("bizType"));
		assertEquals("50101", order.getJSONArray("costIds").getString(0));
		assertEquals(186.5, order.getDouble("tradeFee"), 0);
		assertTrue(AppHost.screenTexts(host.current()).containsAll(List.of("检查费", "¥186.50", "支付宝支付", "7100023")));
	}

	@Test
	public void historyListsTheLastWeekAndOpensARecordWithItsVoucher() throws Exception {
		Activity list = open(".selfpay.v1.SelfpayHistroyListActivity", new Intent().putExtra("patientId", 30001L));
		JSONObject asked = body("60270-120");
		// The default period runs from 7 days before today to today, as yyyy-MM-dd dates.
		assertEquals(LocalDate.now().minusDays(7).toString(), asked.getString("startTime"));
		assertEquals(LocalDate.now().toString(), asked.getString("endTime"));
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("西药费", "¥64.16", "已受理", "支付宝", "2024-05-18 10:05:12")));

		clickRow(rows(list.findViewById(R.id.selfpayListViewHistroy)), 0);
		Activity detail = host.current();
		assertEquals(SelfpayHistroyDetailActivity.class, detail.getClass());
		assertEquals("T20240518100512", body("60270-130").getString("tradeNo"));
		assertTrue(AppHost.screenTexts(detail).containsAll(List.of("西药费", "7100019", "已受理",
				"请凭缴费凭证到门诊一楼西药房3号窗口取药", "叶酸片", "0.4mg×31片", "X2", "自付比例：20%")));

		click(detail.findViewById(R.id.toolbarBarCodeBtn));
		Activity code = host.current();
		assertEquals(SelfpayQrCodeActivity.class, code.getClass());
		// The take-code reaches the QR screen as the qrTakePsw extra.
		assertEquals("QY202405180031", code.getIntent().getStringExtra("qrTakePsw"));
		// the code is drawn on a thread of its own
		ImageView image = code.findViewById(R.id.qrCodeIvImage);
		waitFor(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());

		// each record opens its own detail
		clickRow(rows(list.findViewById(R.id.selfpayListViewHistroy)), 1);
		// Row 1 sends its own cost id, 50088.
		assertEquals(50088, body("60270-130").getLong("costId"));
		assertTrue(AppHost.screenTexts(host.current()).containsAll(List.of("检验费", "7100011", "缴费成功", "孕酮(P)测定")));

		// a record whose reply lists no items still shows its head
		backend.shutdown();
		// copyData returns the filled folder, so this reply can be edited before a new backend is
		// started on it.
		File data = AppHost.copyData(folder.newFolder("data"));
		Path reply = new File(data, "60270-130-50088.json").toPath();
		// In dot-all mode the greedy match runs from the first "[" to the last "]".
		// {"h":1,"a":[x],"b":[y]} becomes {"h":1,"a":[]}.
		Files.writeString(reply, Files.readString(reply).replaceAll("(?s)\\[.*\\]", "[]"));
		// A new backend instance needs pointAppAt again.
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		// The history list is still open, so row 1 is tapped again against the edited reply.
		clickRow(rows(list.findViewById(R.id.selfpayListViewHistroy)), 1);
		assertTrue(AppHost.screenTexts(host.current()).containsAll(List.of("检验费", "7100011", "缴费成功")));
	}

	@Test
	public void totalsAndPayability() throws Exception {
		// amounts: fixed decimals, half up, no float noise
		assertEquals("5.50", SelfpayUtils.getNumberFormat(2, 5.5));
		// 2.675 gives 2.68 and 0.1 + 0.2 gives 0.30 despite how doubles store them. 7.44 × 100 /
		// 37.2 comes to 20 with no decimals, and null gives an empty string.
		assertEquals("2.68", SelfpayUtils.getNumberFormat(2, 2.675));
		assertEquals("0.30", SelfpayUtils.getNumberFormat(2, 0.1 + 0.2));
		assertEquals("20", SelfpayUtils.getNumberFormat(0, 7.44 * 100 / 37.2));
		assertEquals("", SelfpayUtils.getNumberFormat(2, null));

		// opened without the list (patient and card only): all the card's fees, the total summed from the items
		Activity all = open(".selfpay.v1.SelfpayPendingDetailActivity",
				new Intent().putExtra("patientId", 30001L).putExtra("patientCardId", 40001L));
		assertEquals(40001, body("60270-110").getLong("pcId"));
		// The amount is the text right after the total label. 343.40 is 186.50 + 156.90, the costs
		// of the two bills this class opens on card 40001.
		assertEquals("¥343.40", AppHost.screenTexts(all).get(AppHost.screenTexts(all).indexOf("合计：") + 1));

		// a bill the server won't take online: its message, no pay screen
		Activity detail = pendingDetail(50102, 61102, "MZ20240520035", 156.9);
		click(detail.findViewById(R.id.selfpayBtnPay));
		// The server's refusal message is shown and the pay screen is not opened.
		assertEquals("该费用含医保记账项目，请到门诊一楼收费窗口缴费", UserScreensTest.toast());
		assertEquals(detail, host.current());
	}

	@Test
	public void historyPeriodsReachBackFromToday() throws Exception {
		Activity list = open(".selfpay.v1.SelfpayHistroyListActivity", new Intent().putExtra("patientId", 30001L));
		// The first radio is tapped last, so the query switches away from the 7-day default and
		// then back to it.
		int[] radios = { R.id.timeRadioSecond, R.id.timeRadioThird, R.id.timeRadioForth, R.id.timeRadioFirst };
		int[] days = { 90, 180, 365, 7 };
		for (int i = 0; i < radios.length; i++) {
			click(list.findViewById(radios[i]));
			JSONObject asked = body("60270-120");
			assertEquals(LocalDate.now().minusDays(days[i]).toString(), asked.getString("startTime"));
			assertEquals(LocalDate.now().toString(), asked.getString("endTime"));
		}
	}

	/** A pending bill's detail, opened as the pending list opens it (typed extras) */
	private Activity pendingDetail(long costId, long feeId, String visitNo, double cost) throws Exception {
		// The fees go as a JSON string extra, in the same form as the pending list passes them.
		JSONArray fees = new JSONArray().put(new JSONObject().put("costId", costId).put("accUnpaidFeeId", feeId).put("fb1", "MZ"));
		return open(".selfpay.v1.SelfpayPendingDetailActivity", new Intent().putExtra("patientId", 30001L)
				.putExtra("patientCardId", 40001L).putExtra("patientCardType", 1).putExtra("patientCardNum", "0012860451")
				.putExtra("selfpayFees", fees.toString()).putExtra("selfpayCost", cost)
				.putExtra("selfpayAccessVisitNo", visitNo).putExtra("payType", "检查费"));
	}

	private Activity open(String action, Intent intent) {
		// The action suffix starts with a dot and is appended to the package name. NEW_TASK is
		// needed because the start comes from the application context.
		app.startActivity(intent.setAction(app.getPackageName() + action).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	private JSONObject body(String op) throws Exception {
		return new JSONObject(backend.lastRequest(op).body);
	}

	/** Settles until the condition holds (for work on threads of its own), at most about 5 s */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of settle plus a 50 ms sleep, about 5 s. Nothing fails here if the
		// condition stays false, so callers assert afterwards.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			host.settle();
			Thread.sleep(50);
		}
		// One more settle lets the work that followed the condition finish.
		host.settle();
	}

	private void clickRow(ListView rows, int position) throws InterruptedException {
		Thread.sleep(600);
		// The row view is taken at the same index as the adapter position, which holds while the
		// list shows its first row at the top.
		rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
		host.settle();
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	/** The list inside a RefreshAndMoreListView */
	private static ListView rows(ViewGroup refresh) {
		// Only direct children are searched, and an AssertionError is thrown if none is a
		// ListView.
		for (int i = 0; i < refresh.getChildCount(); i++) {
			if (refresh.getChildAt(i) instanceof ListView) {
				return (ListView) refresh.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	private static View tile(Activity home, String title) {
		// getTouchables lists the touchable views in the window. The tile is the one whose
		// mainNaviTitle label equals the title.
		for (View view : home.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
