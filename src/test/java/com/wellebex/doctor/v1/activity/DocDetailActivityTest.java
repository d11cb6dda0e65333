/*
 * Drives the doctor detail screen under Robolectric against a local backend started for each test,
 * checking what the screen shows, which requests it sends and which screens it starts. A test
 * reaches the screen either from the home doctor list or directly through its action with
 * startDetail, then calls host.settle() after each step so pending work finishes before the
 * asserts. Requests are checked by parsing the JSON body the backend recorded for an op code.
 * Whether login() was called decides what the follow button does, and stop closes every tracked
 * activity before the backend goes down.
 */
package com.wellebex.doctor.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.hosinfo.v1.activity.HosDocDetActivity;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocDetailActivityTest {

	/**
	 * Robolectric's application, used to start screens by action and, through shadowOf, to read
	 * the intents the app started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;
	/**
	 * Stays null if a test fails before creating it, which is why stop checks it.
	 */
	private AppHost host;

	/**
	 * Order matters: activities exit first, the host then settles the work that causes, and only
	 * then does the backend stop.
	 */
	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		if (host != null) {
			host.settle();
		}
		backend.shutdown();
	}

	@Test
	public void secondHomeDoctorShowsItsOwnDetailAndIntroAndFollowSendsTheRequest() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		// 600 ms gets past the app's filter that ignores a click within 500 ms of the last one.
		Thread.sleep(600);
		AdapterView<?> doctors = home.findViewById(R.id.mainDocLvInfo);
		// Position 1 is the second doctor, so the detail must use that row's doctor (3102) and not
		// the first row's.
		doctors.performItemClick(null, 1, 1);
		host = new AppHost();
		host.settle();
		Activity detail = host.current();
		assertEquals(HosDocDetActivity.class, detail.getClass());
		// The detail request under op 60030-124 must name doctor 3102.
		assertEquals(3102, new JSONObject(backend.lastRequest("60030-124").body).getLong("docId"));
		List<String> texts = AppHost.screenTexts(detail);
		// Passing texts.toString() as the message prints every on-screen string when the check
		// fails.
		assertTrue(texts.toString(), texts.contains("刘建华") && texts.contains("男科") && texts.contains("8") && texts.contains("18"));
		// The first doctor's name must be absent, so nothing from row 0 leaks into this screen.
		assertTrue(texts.contains("男性不育、精液异常") && !texts.contains("陈静"));
		assertTrue(texts.toString().contains("从事男科临床工作十五年"));
		// the clinics offered are those of his own department
		showSchedule(detail);
		// The clinic spinner starts on this doctor's own department clinic, and the room check
		// below shows only that clinic's rows are listed.
		assertEquals("男科门诊 - 永川院区", ((TextView) detail.findViewById(R.id.docClinicSpnClinic)).getText().toString());
		texts = AppHost.screenTexts(detail);
		assertTrue(texts.contains("215诊室") && !texts.contains("312诊室"));

		// not followed: the button follows, and the count is this doctor's
		login();
		host.settle();
		detail.findViewById(R.id.toolbarFollowBtn).performClick();
		host.settle();
		assertEquals(3102, new JSONObject(backend.lastRequest("60030-130").body).getLong("docId"));
		assertTrue(AppHost.screenTexts(detail).contains("19"));
	}

	@Test
	public void followAsksForLoginFirstAndShareFetchesItsTextOnce() throws Exception {
		String login = app.getPackageName() + ".user.v1.UserLoginActivity";
		// startDetail does not log in, so the follow click must open login.
		Activity detail = startDetail(3102L, "刘建华");
		detail.findViewById(R.id.toolbarFollowBtn).performClick();
		// The started intent's action is the login screen's, and no follow request (op 60030-130)
		// was sent.
		assertEquals(login, shadowOf(app).getNextStartedActivity().getAction());
		assertNull(backend.lastRequest("60030-130"));

		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.toolbarShareBtn).performClick();
			// answer is used instead of host.settle so the chooser is recorded as started but not
			// launched.
			answer();
			// getNextStartedActivity consumes the recorded intent, so each pass reads its own
			// chooser; EXTRA_INTENT holds the wrapped send intent.
			Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://m.hospitalcloud.example/doc/3102"));
		}
		assertEquals(1, backend.requests().stream().filter(r -> r.op().equals("60030-126")).count());
	}

	@Test
	public void districtChoiceReloadsTheScheduleAndAPickedSlotGoesToConfirm() throws Exception {
		String confirmAction = app.getPackageName() + ".register.v1.RegConfirmActivity";
		// Logged in before the screen opens.
		login();
		Activity detail = startDetail(3101L, "陈静");
		showSchedule(detail);
		List<String> texts = AppHost.screenTexts(detail);
		assertTrue(texts.contains("05-21 星期二上午") && texts.contains("312诊室") && texts.contains("￥50.00"));
		// Slot labels cover a slot with places left, a full one, a suspended one and a second slot
		// with places left.
		assertTrue(texts.contains("余6/20") && texts.contains("已满") && texts.contains("停诊") && texts.contains("余12/30"));
		// each slot button is as high as its text needs
		ListView schedule = detail.findViewById(R.id.docSchListView);
		// For each visible row, measuring the label with UNSPECIFIED gives the height its text
		// needs; the laid-out height must be at least that, so no label is clipped.
		for (int i = 0; i < schedule.getChildCount(); i++) {
			TextView label = ((RoundCornerButton) schedule.getChildAt(i).findViewById(R.id.docSchOrderView)).getButtonTextView();
			int shown = label.getHeight();
			label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			assertTrue(label.getMeasuredHeight() <= shown);
		}
		// The first schedule request (op 60050-100) names doctor 3101.
		assertTrue(backend.lastRequest("60050-100").body.contains("\"docId\":3101"));
		// Clicking the spinner opens a popup list; position 2 is the clinic in the second
		// district, and picking it must reload the schedule with deptId 311 and hosAreaId 2.
		detail.findViewById(R.id.docClinicSpnClinic).performClick();
		ListView clinics = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("生殖医学科门诊 - 璧山院区", clinics.getItemAtPosition(2));
		clinics.performItemClick(null, 2, 2);
		host.settle();
		JSONObject sent = new JSONObject(backend.lastRequest("60050-100").body);
		assertEquals(311, sent.getLong("deptId"));
		assertEquals(2, sent.getLong("hosAreaId"));

		Thread.sleep(600);
		// The first row's order button requests the slot list for schedule 90001 under op
		// 60050-110; answer lets the dialog appear.
		schedule.getChildAt(0).findViewById(R.id.docSchOrderView).performClick();
		answer();
		assertEquals(90001, new JSONObject(backend.lastRequest("60050-110").body).getLong("schId"));
		Dialog slots = ShadowDialog.getLatestDialog();
		ListView slotList = slots.findViewById(R.id.docDialogListView);
		// Slot row 1 has number 9, which the confirm screen later receives as the string takeIndex
		// "9".
		assertEquals("9号  09:30-10:00  剩余3个", slotList.getItemAtPosition(1).toString());
		Thread.sleep(600);
		slotList.performItemClick(null, 1, 1);
		Intent confirm = shadowOf(app).getNextStartedActivity();
		assertEquals(confirmAction, confirm.getAction());
		assertEquals(90001, confirm.getLongExtra("schId", 0));
		assertEquals("9", confirm.getStringExtra("takeIndex"));
		assertEquals("陈静", confirm.getStringExtra("docName"));
	}

	@Test
	public void draggingUpSlidesTheHeaderUnderTheToolbarAndShowsIt() throws Exception {
		Activity detail = startDetail(3101L, "陈静");
		View whole = detail.findViewById(R.id.docWholeContainer);
		// Down at y=300, then moves to 290, 100 and -200: an upward drag of 500 px in all, which
		// must be enough to push the header to its limit.
		float[] ys = { 300, 290, 100, -200 };
		for (int i = 0; i < ys.length; i++) {
			// Event times run 0 to 3 ms, and the up event below comes at 9 ms.
			whole.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		whole.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 100, -200, 0));
		host.settle();
		// The header's travel is its base height minus the toolbar height, so it stops just under
		// the toolbar; the extra container moves with it and the toolbar background becomes fully
		// opaque.
		int travel = detail.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_doc_base_height)
				- detail.getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height);
		assertEquals(-travel, detail.findViewById(R.id.docBaseContainer).getTranslationY(), 0.5f);
		assertEquals(-travel, detail.findViewById(R.id.docExtraContainer).getTranslationY(), 0.5f);
		assertEquals(1f, detail.findViewById(R.id.bgToolBarView).getAlpha(), 0.01f);
	}

	/** The doctor's detail through its action, with the extras the home doctor strip sends */
	private Activity startDetail(long docId, String docName) throws Exception {
		// Each call starts a fresh backend and points the app at it, so tests that use this helper
		// don't call startBackend themselves.
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		host = new AppHost();
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context
		// and not from an activity.
		app.startActivity(new Intent(app.getPackageName() + ".hosinfo.v1.HosDocDetActivity").setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("docId", docId).putExtra("docName", docName)
				.putExtra("appointmentDayType", 1).putExtra("hosAreaId", -1L));
		host.settle();
		return host.current();
	}

	/** Swipes to the second tab, which loads the doctor's clinics and schedule */
	private void showSchedule(Activity detail) {
		// The pager inside the first child reuses the id docExtraContainer, so searching from the
		// child, not the activity, is what reaches the pager.
		View extra = ((ViewGroup) detail.findViewById(R.id.docExtraContainer)).getChildAt(0);
		((ViewPager) extra.findViewById(R.id.docExtraContainer)).setCurrentItem(1);
		host.settle();
	}

	/**
	 * Sets only the user id and token; tests call it either before the detail opens or after.
	 */
	private static void login() {
		UserInfoEntity user = new UserInfoEntity();
		user.setUsId("7001");
		user.setToken("token-7001");
		WellebexUserManager.setUserInfo(user);
	}

	/** Lets the request in flight answer without starting what the screen then opens */
	private static void answer() throws InterruptedException {
		// Polls at most 250 times at 20 ms (about 5 s) while a live thread named "wellebex-net"
		// exists, and stops as soon as none does.
		for (int i = 0; i < 250 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> "wellebex-net".equals(t.getName()) && t.isAlive()); i++) {
			Thread.sleep(20);
		}
		// Runs the callbacks the network thread posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
