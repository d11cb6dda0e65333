package com.wellebex.register.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexMessage;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;

/**
 * Booking from the home tile 预约挂号 through notice, district, clinic type page, clinic, doctor, source and confirm
 * to paying
 */
@RunWith(RobolectricTestRunner.class)
public class RegBookingTest {

	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		// Finishes all activities first, so none of them sends requests to a backend that is
		// already gone.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void advanceBookingSubmitsTheChosenSourceAndIsPaidThroughThePayFragment() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		UserScreensTest.logIn();
		Activity notice = click(tile(home, "预约挂号"));
		assertEquals(RegNoticeActivity.class, notice.getClass());
		assertEquals(View.GONE, notice.findViewById(R.id.regLLToday).getVisibility());
		// Without the notice checkbox ticked, the click keeps the notice screen current and only
		// toasts.
		assertSame(notice, click(notice.findViewById(R.id.regBtnRegister)));
		assertEquals("请先阅读并同意预约须知", UserScreensTest.toast());
		((CheckBox) notice.findViewById(R.id.regChkBox)).setChecked(true);

		Activity districts = click(notice.findViewById(R.id.regBtnRegister));
		Activity types = item(districts.findViewById(R.id.districtLvList), 0);
		// the clinic type page the config names, for booking (regType=2); it picks the experts
		WebView web = ((CustomWebView) types.findViewById(R.id.regWvClinicType)).getWebView();
		assertEquals(backend.url() + "/web/reg_clinic_type.html?regType=2&hosId=1", shadowOf(web).getLastLoadedUrl());
		// The page asks the app to open the clinic list with type expert; this becomes isExpert 1
		// in the body checked below.
		pageCalls(web, "callNativePage", "{\"hosId\":\"1\",\"module\":\"clinicList\",\"param\":{\"type\":\"expert\"}}");
		host.settle();
		Activity offices = host.current();
		assertEquals(RegOffListActivity.class, offices.getClass());
		// hosAreaId 1 matches hosId=1 in the page URL.
		assertEquals(1, body("60030-115").getLong("hosAreaId"));
		assertEquals(1, body("60030-115").getInt("isExpert"));
		Activity clinic = item(((RefreshListView) offices.findViewById(R.id.offChildLv)).getListView(), 0);
		assertEquals("生殖医学科门诊", clinic.getTitle().toString());
		Activity doctor = item(list(clinic.findViewById(R.id.generalSchLv)), 0);
		assertEquals(RegExpDetActivity.class, doctor.getClass());

		// the full session's button is off; the first session's sources open in the dialog
		ListView schedule = doctor.findViewById(R.id.docSchListView);
		// Child 1 of the schedule is the full session; child 0 is the first one, with free
		// sources.
		RoundCornerButton full = schedule.getChildAt(1).findViewById(R.id.docSchOrderView);
		assertEquals("已满", full.getButtonTextView().getText().toString());
		assertFalse(full.isEnabled());
		click(full);
		// The disabled button must send no source request at all.
		assertNull(backend.lastRequest("60050-110"));
		click(schedule.getChildAt(0).findViewById(R.id.docSchOrderView));
		// Item 1 of the sources dialog is the source whose time and ids are checked below.
		Activity confirm = item(ShadowDialog.getLatestDialog().findViewById(R.id.docDialogListView), 1);
		assertEquals(RegConfirmActivity.class, confirm.getClass());
		assertTrue(text(confirm, R.id.regConfirmTvPatInfo).startsWith("李晓梅 (就诊卡: 0012860451)"));
		// The time row holds further lines after the time range, so only the first line is
		// compared.
		assertEquals("09:30-10:00", text(confirm, R.id.regTvPlanTreatTime).split("\n")[0]);

		Activity pay = click(confirm.findViewById(R.id.regBtnSubmitReg));
		JSONObject sent = body("60260-100");
		assertEquals(90001, sent.getLong("schId"));
		assertEquals(30001, sent.getLong("patId"));
		assertEquals(40001, sent.getLong("pcId"));
		assertEquals("S900012", sent.getString("signalId"));
		assertEquals("9", sent.getString("takeIndex"));
		assertEquals(0, sent.getInt("regType"));
		assertEquals(RegSuccessPayActivity.class, pay.getClass());
		// The pay screen shows the 60.00 fee less the 10.00 discount, giving 50.00, and Alipay as
		// the payment way.
		assertTrue(AppHost.screenTexts(pay).containsAll(List.of("￥50.00", "￥60.00", "-￥10.00", "支付宝支付")));

		// back to the clinics: 男科门诊's 刘建华, his 05-21 afternoon session, at its own time and fee
		for (Activity booked : List.of(pay, doctor, clinic)) {
			booked.finish();
		}
		host.settle();
		// Item 2 of the clinic list is 男科门诊.
		clinic = item(((RefreshListView) offices.findViewById(R.id.offChildLv)).getListView(), 2);
		assertEquals("男科门诊", clinic.getTitle().toString());
		doctor = item(list(clinic.findViewById(R.id.generalSchLv)), 0);
		click(((ListView) doctor.findViewById(R.id.docSchListView)).getChildAt(0).findViewById(R.id.docSchOrderView));
		confirm = item(ShadowDialog.getLatestDialog().findViewById(R.id.docDialogListView), 1);
		assertEquals("14:30-15:00", text(confirm, R.id.regTvPlanTreatTime).split("\n")[0]);
		pay = click(confirm.findViewById(R.id.regBtnSubmitReg));
		assertEquals(90101, body("60260-100").getLong("schId"));
		List<String> texts = AppHost.screenTexts(pay);
		// This source costs 30.00 and gets no discount, so the -10.00 line must be absent.
		assertTrue(texts.toString(), texts.contains("￥30.00") && !texts.contains("-￥10.00"));

		// the Alipay stand-in answers cancelled: the screen stays and says so; then it answers paid
		assertSame(pay, payAndWait(pay));
		assertEquals("支付未完成", UserScreensTest.toast());
		// Even the unpaid attempt creates the order; its fee, 30, matches the screen.
		JSONObject order = body("60310-100");
		assertEquals(80003, order.getLong("bizId"));
		assertEquals(40001, order.getLong("pcId"));
		assertEquals(30, order.getDouble("tradeFee"), 0);
		// Only the next answer is paid; the default stays cancelled.
		PayTask.answerNextPaid();
		Activity paid = payAndWait(pay);
		assertEquals(PaySuccessActivity.class, paid.getClass());
		assertTrue(AppHost.screenTexts(paid).containsAll(List.of("7100023", "挂号费", "￥30.00")));
		// 查看详情: the registration just made
		texts = AppHost.screenTexts(click(paid.findViewById(R.id.regPayBtnDetail)));
		assertTrue(texts.toString(), texts.contains("刘建华  副主任医师") && texts.contains("男科门诊  永川院区"));
	}

	private JSONObject body(String op) throws Exception {
		return new JSONObject(backend.lastRequest(op).body);
	}

	/** Clicks (past the app's 500 ms click filter) and runs the app until it rests */
	private Activity click(View view) throws InterruptedException {
		Thread.sleep(600);
		view.performClick();
		host.settle();
		return host.current();
	}

	private Activity item(View list, int position) throws InterruptedException {
		Thread.sleep(600);
		ListView lv = (ListView) list;
		// The item id comes from the adapter, so listeners that use the id get the real one.
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		host.settle();
		return host.current();
	}

	/** A call as the page's hsinject makes it: the queue notice, the app's fetchQueue, the queue returned */
	private static void pageCalls(WebView web, String handler, String data) throws Exception {
		// The first URL only tells the bridge a message is waiting. The bridge then asks for the
		// queue, and the second URL answers with the URL-encoded JSON array of messages.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wellebex://__QUEUE_MESSAGE__/");
		WellebexMessage m = new WellebexMessage();
		m.setHandlerName(handler);
		m.setData(data);
		m.setCallbackId("cb_1");
		String queue = URLEncoder.encode("[" + m.toJson() + "]", "utf-8");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wellebex://return/fetchQueue/" + queue);
	}

	/** Pays and runs the app until the answer of the Alipay stand-in (its own thread) is shown */
	private Activity payAndWait(Activity pay) throws InterruptedException {
		click(pay.findViewById(R.id.regBtnPay));
		for (int i = 0; i < 50 && pay == host.current() && !pay.findViewById(R.id.regBtnPay).isEnabled(); i++) {
			host.settle();
			Thread.sleep(20);
		}
		return host.current();
	}

	private static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The confirm screen's rows are info views, not TextViews, so their text is read from the
		// inner content view.
		TextView text = view instanceof TextView ? (TextView) view : view.findViewById(R.id.regConfirmContentView);
		return text.getText().toString();
	}

	/** The list inside a list widget (RefreshAndMoreListView) */
	public static ListView list(View view) {
		// Searches depth first and returns the first ListView met, or null when the subtree has
		// none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The home cell whose title is the text, as MainActivityTest finds it (预约挂号 is the large top cell) */
	private static View tile(Activity home, String title) {
		// Each touchable is checked for both title ids; findViewById gives null when a cell has
		// neither, and those cells are skipped.
		for (View view : home.getWindow().getDecorView().getTouchables()) {
			for (int id : new int[] { R.id.mainNaviTitle, R.id.mainRegTitle }) {
				TextView label = view.findViewById(id);
				if (label != null && title.contentEquals(label.getText())) {
					return view;
				}
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
