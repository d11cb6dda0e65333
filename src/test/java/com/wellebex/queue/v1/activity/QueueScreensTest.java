/*
 * Covers the queue screens end to end against the test backend. It reaches a patient's queue list
 * from the home tile, sets and deletes call alerts through the setting dialog, checks ring and
 * vibration on the pushed alert activity and checks the bounds of the advance wheel. Each test
 * starts a backend, points the app at it and logs in; afterwards every activity is closed through
 * ActivityManager and the backend is shut down. Screens are opened by action strings through the
 * application context. Helpers read list rows, the header and dialog texts, and space clicks past
 * the app's debounce.
 */
package com.wellebex.queue.v1.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.queue.v1.dialog.QueueSettingDialog;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.NumericWheelAdapter;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueueScreensTest {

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
		// Activities are closed and settled before the backend stops, so no screen is left over
		// for the next test.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void tileLeadsToThePatientsNumbersAndAWatchWithSettingsReachesTheServer() throws Exception {
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "排队叫号"));
		// The tile opens the patient picker; its search button then opens the list for the default
		// patient, 30001.
		click(host.current().findViewById(R.id.patSelectBtnSearch));
		Activity list = host.current();
		assertEquals(QueueListActivity.class, list.getClass());
		assertEquals(30001, new JSONObject(backend.lastRequest("60140-100").body).getLong("patId"));
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("生殖医学科", "专家门诊 · 陈静", "上午 第15号 09:40", "候诊中", "8",
				"您前面还有7人，请在三楼候诊区等候", "开启叫号提醒")));

		// 7 ahead: the wheel offers 4..7; vibration only, 6 places ahead
		click(row(list, 0).findViewById(R.id.queueTbSwitch));
		Dialog setting = ShadowDialog.getLatestDialog();
		((WheelVerticalView) setting.findViewById(R.id.queueAdvanceWV)).setCurrentItem(2);
		((CheckBox) setting.findViewById(R.id.queueRingCB)).setChecked(false);
		// Confirming sends the watch: item 2 of 4..7 is 6 ahead, and with ring unticked ringType
		// is 2.
		click(setting.findViewById(R.id.queueDialogSureBtn));
		JSONObject add = new JSONObject(backend.lastRequest("60140-200").body);
		assertEquals("Q20240520-0301", add.getString("queueId"));
		assertEquals("15", add.getString("queuePatNum"));
		assertEquals("6", add.getString("setFormerNum"));
		assertEquals(2, add.getInt("ringType"));
		// After the watch is added, the header shows an update time instead of the pull hint a
		// fresh list shows.
		assertTrue(header(list).startsWith("更新时间 "));

		// the watched one: its switch deletes the watch on the notify number
		View watched = row(list, 2);
		assertEquals("已开启，叫到37号时提醒", ((TextView) watched.findViewById(R.id.queueTvOpenTxt)).getText().toString());
		click(watched.findViewById(R.id.queueTbSwitch));
		JSONObject del = new JSONObject(backend.lastRequest("60140-300").body);
		assertEquals("Q20240520-0105", del.getString("queueId"));
		assertEquals("37", del.getString("callNum"));

		// 张伟 picked: his own numbers
		List<String> texts = AppHost.screenTexts(open(".queue.v1.QueueListActivity", new Intent().putExtra("patName", "张伟")
				.putExtra("patIdCard", "500118198807220033").putExtra("patId", 30002L).putExtra("pcId", 40002L)));
		assertTrue(texts.toString(), texts.containsAll(List.of("张伟", "男科实验室", "精液检查", "上午 第6号 09:50"))
				&& !texts.contains("李晓梅"));
	}

	@Test
	public void pushedAlertRingsOrVibratesAsSetAndItsButtonRefreshesTheList() throws Exception {
		Activity list = openList();
		assertEquals("下拉可刷新排队信息", header(list));
		// The shadow vibrator records the last pattern, so null means nothing vibrated.
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		// as the message notifier starts it when the server says the watched number is near; 3: ring only
		Activity alert = open(".queue.v1.QueueAlertActivity", new Intent().putExtra("queRingType", 3)
				.putExtra("queContent", "生殖医学科 李晓梅 15号<br>前面还有6人，请到三楼候诊区等候"));
		assertEquals(QueueAlertActivity.class, alert.getClass());
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The <br> in queContent comes out as a line break in the dialog text.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("生殖医学科 李晓梅 15号\n前面还有6人，请到三楼候诊区等候"));
		assertNull(shadowOf(vibrator).getPattern());

		// The positive button finishes the alert and refreshes the list underneath.
		click(dialog.getActionButton(DialogAction.POSITIVE));
		assertTrue(alert.isFinishing());
		assertTrue(header(list).startsWith("更新时间 "));

		// 2: vibration only
		open(".queue.v1.QueueAlertActivity", new Intent().putExtra("queRingType", 2).putExtra("queContent", "x"));
		// A 0 ms delay, then 400 ms on, 400 off and 400 on.
		assertArrayEquals(new long[] { 0, 400, 400, 400 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void watchNeedsEnoughAheadAndTheWheelStaysWithinTheSettingBounds() throws Exception {
		Activity list = openList();
		// 2 ahead is below the minimum of 4: refused with a message
		click(row(list, 1).findViewById(R.id.queueTbSwitch));
		assertEquals("前方排队人数太少，无需开启叫号提醒", UserScreensTest.toast());
		// No setting dialog is built at all, so the latest dialog stays null.
		assertNull(ShadowDialog.getLatestDialog());

		// defaults: the smallest advance, ring and vibration
		click(row(list, 0).findViewById(R.id.queueTbSwitch));
		Dialog setting = ShadowDialog.getLatestDialog();
		// With 7 ahead the wheel holds 4 items, 4 through 7.
		assertEquals(4, wheel(setting).getItemsCount());
		click(setting.findViewById(R.id.queueDialogSureBtn));
		JSONObject add = new JSONObject(backend.lastRequest("60140-200").body);
		assertEquals("4", add.getString("setFormerNum"));
		assertEquals(1, add.getInt("ringType"));

		// more ahead than the maximum: the wheel ends at 20
		new QueueSettingDialog(list, "q", "50", 45, null).show();
		NumericWheelAdapter wheel = wheel(ShadowDialog.getLatestDialog());
		assertEquals("4", wheel.getItemText(0));
		assertEquals("20", wheel.getItemText(wheel.getItemsCount() - 1));
	}

	/** The list as the patient screen opens it for 李晓梅 */
	private Activity openList() throws Exception {
		return open(".queue.v1.QueueListActivity", new Intent().putExtra("patName", "李晓梅")
				.putExtra("patIdCard", "500118199303152346").putExtra("patId", 30001L).putExtra("pcId", 40001L));
	}

	private Activity open(String action, Intent intent) {
		// Starts by implicit action within the app's package; NEW_TASK is needed because the start
		// comes from the application context, not an activity.
		app.startActivity(intent.setAction(app.getPackageName() + action).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** The list row of the item, scrolled into view (the header is at position 0) */
	private static View row(Activity list, int item) {
		ListView rows = list.findViewById(R.id.queueLvListContent);
		// Position item + 1 skips the header; selecting it scrolls the row into view, and the
		// child index is then offset by the first visible position because the ListView holds
		// views only for visible rows.
		rows.setSelection(item + 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return rows.getChildAt(item + 1 - rows.getFirstVisiblePosition());
	}

	/** The list's update-time header */
	private static String header(Activity list) {
		ListView rows = list.findViewById(R.id.queueLvListContent);
		// Builds the header view fresh from the adapter at position 0, so its current text is read
		// even when that row is scrolled out.
		return ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString();
	}

	/**
	 * Depth-first: the view's own text first, then each child's texts in order.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	private static NumericWheelAdapter wheel(Dialog setting) {
		// The cast assumes the setting dialog fills the wheel with a NumericWheelAdapter.
		return (NumericWheelAdapter) ((WheelVerticalView) setting.findViewById(R.id.queueAdvanceWV)).getViewAdapter();
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	private static View tile(Activity activity, String title) {
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			// contentEquals compares the title with the label's CharSequence without converting
			// it; the first touchable view with a matching label is returned.
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
