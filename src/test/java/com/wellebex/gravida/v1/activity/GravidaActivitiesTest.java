/*
 * Covers the pregnancy screens: due-date entry, routing to the alerts, weekly examinations and the
 * reminder switch. Each test calls start, which copies the backend data into a temporary folder,
 * can rewrite one answer file with swap, starts the backend on the copy, points the app at it and
 * logs in user 7001. Screens open either from home tiles through click and tile or directly
 * through their action with open. Dates are computed from LocalDate.now(), so expectations tied to
 * today hold on any day.
 */
package com.wellebex.gravida.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.gravida.v1.entity.db.GravidaWeekDB;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GravidaActivitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * ISO yyyy-MM-dd, the form the screens show and send, as the asserts on it require.
	 */
	private final String today = LocalDate.now().toString();
	private BackendStandIn backend;
	private AppHost host;
	/**
	 * Set by start; swap reads it, so swap works only after start.
	 */
	private File data;

	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void entryGoesToDueDateSettingUntilOneIsSetThenToTheAlerts() throws Exception {
		// Every "true" in that answer becomes "false", so the tile leads to due-date setting.
		start("60200-101.json", "true", "false");
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "更多"));
		Activity more = host.current();
		click(tile(more, "孕检提醒"));
		assertEquals(GravidaEddSettingActivity.class, host.current().getClass());

		// Swapping back while the backend runs changes the answer to the next click, which now
		// leads to the alerts.
		swap("60200-101.json", "false", "true");
		click(tile(more, "孕检提醒"));
		assertEquals(GravidaExamineAlertActivity.class, host.current().getClass());
	}

	@Test
	public void enteringADueDateSavesItToTheServer() throws Exception {
		start(null);
		Activity edd = open("GravidaEddSettingActivity", new Intent());
		// Saving with no date chosen shows a toast and sends no 60200-102 request.
		edd.findViewById(R.id.toolbarSaveBtn).performClick();
		assertEquals("请先选择日期", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertNull(backend.lastRequest("60200-102"));

		click(edd.findViewById(R.id.gravidaContainerEDD));
		// OK on the untouched picker chooses today.
		ShadowDialog.getLatestDialog().findViewById(R.id.graDialogOK).performClick();
		assertEquals(today, text(edd, R.id.gravidaTvEDD));
		edd.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		JSONObject sent = new JSONObject(backend.lastRequest("60200-102").body);
		assertEquals(today, sent.getString("dateValue"));
		assertEquals(1, sent.getInt("dateType"));
		assertEquals(GravidaExamineAlertActivity.class, host.current().getClass());
	}

	@Test
	public void eitherTabDerivesTheOtherDate280DaysApart() throws Exception {
		start(null);
		// as the alerts page opens it to change the due date
		Activity edd = open("GravidaEddSettingActivity", new Intent().putExtra("eddSetValue", "2024-09-08").putExtra("eddSettedFlag", true));
		assertEquals("2023-12-03", text(edd, R.id.gravidaTvLastMenstrTime));

		click(edd.findViewById(R.id.gravidaContainerCompute));
		// the picker opens on its earliest day, 280 days ago
		ShadowDialog.getLatestDialog().findViewById(R.id.graDialogOK).performClick();
		// Picking the earliest day, 280 days ago, as last period makes today the derived due date.
		String lastPeriod = LocalDate.now().minusDays(280).toString();
		assertEquals(lastPeriod, text(edd, R.id.gravidaTvLastMenstrTime));
		assertEquals(today, text(edd, R.id.gravidaTvEDD));

		// as tapping the second tab does
		((PagerSlidingTabStrip) edd.findViewById(R.id.gravidaTabIndicator)).setCurrentItem(1);
		edd.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		JSONObject sent = new JSONObject(backend.lastRequest("60200-102").body);
		assertEquals(lastPeriod, sent.getString("dateValue"));
		assertEquals(2, sent.getInt("dateType"));
		assertTrue(edd.isFinishing());
	}

	@Test
	public void homeLeadsToTheCurrentWeekAndItsExaminations() throws Exception {
		start(null);
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "孕期助手"));
		Activity main = host.current();
		assertTrue(AppHost.screenTexts(main).containsAll(List.of("孕检提醒", "孕期饮食", "孕期运动")));

		Thread.sleep(600);
		((GridView) main.findViewById(R.id.gravidaMainGvContainer)).performItemClick(null, 0, 0);
		host.settle();
		Activity alerts = host.current();
		// Week 24 plus 1 day is 169 days, so 280 − 169 = 111 days remain, which these texts must
		// agree with.
		assertTrue(AppHost.screenTexts(alerts).containsAll(List.of("2024-09-08", "孕24周+1天", "111天", "2024-05-27",
				"第5次产检（孕24-28周）", "本周宝宝约 30 厘米，已能听到妈妈的声音，可以多和宝宝说说话。")));

		alerts.findViewById(R.id.gravidaSpnWeek).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 5, 5);
		host.settle();
		assertEquals(6, new JSONObject(backend.lastRequest("60200-104").body).getLong("peId"));
		assertTrue(text(alerts, R.id.gravidaTvDetailItem).startsWith("B 超评估胎儿生长"));
		assertNotNull(Ioc.getIoc().getDb().findFirst(Selector.from(GravidaWeekDB.class).where("peId", "=", 6L)));

		// 第1次产检 shows its own items
		alerts.findViewById(R.id.gravidaSpnWeek).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		host.settle();
		assertEquals(1, new JSONObject(backend.lastRequest("60200-104").body).getLong("peId"));
		assertTrue(text(alerts, R.id.gravidaTvDetailItem).startsWith("B 超确认宫内妊娠"));
	}

	@Test
	public void switchingTheAlertOffReachesTheServer() throws Exception {
		// Fixed dates in the answer become dates relative to today: one a week ahead for the
		// reminder and one 100 days ahead.
		String remind = LocalDate.now().plusDays(7).toString();
		start("60200-103.json", "2024-05-27", remind, "2024-09-08", LocalDate.now().plusDays(100).toString());
		Activity alerts = open("GravidaExamineAlertActivity", new Intent());
		click(alerts.findViewById(R.id.gravidaBtnSetAlert));
		Activity setting = host.current();
		ToggleButton toggle = setting.findViewById(R.id.gravidaSwbReminder);
		assertTrue(toggle.isToggleOn());
		assertEquals(remind, text(setting, R.id.gravidaTvExamDate));

		// The reminder starts on, so this click turns it off; save must send isRemind 0 under op
		// 60200-106 and no 60200-105 request.
		click(toggle);
		setting.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		assertEquals(0, new JSONObject(backend.lastRequest("60200-106").body).getInt("isRemind"));
		assertNull(backend.lastRequest("60200-105"));
		assertTrue(setting.isFinishing());
	}

	/** The stand-in on a copy of its data, each pair of strings replaced in the file; logged in */
	private void start(String file, String... pairs) throws Exception {
		// TemporaryFolder refuses a second folder named "data", so start can run only once per
		// test.
		data = folder.newFolder("data");
		AppHost.copyData(data);
		if (file != null) {
			swap(file, pairs);
		}
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		UserInfoEntity user = new UserInfoEntity();
		user.setUsId("7001");
		WellebexUserManager.setUserInfo(user);
		host = new AppHost();
	}

	/**
	 * pairs are (from, to) in order; each replace changes every occurrence and works on the result
	 * of the pairs before it, so an odd count throws on pairs[i + 1].
	 */
	private void swap(String file, String... pairs) throws Exception {
		Path path = new File(data, file).toPath();
		String text = Files.readString(path);
		for (int i = 0; i < pairs.length; i += 2) {
			text = text.replace(pairs[i], pairs[i + 1]);
		}
		Files.writeString(path, text);
	}

	/** The screen the gravida action resolves to, started with the extras */
	private Activity open(String name, Intent intent) {
		// setAction keeps the extras already put on the given intent.
		app.startActivity(intent.setAction(app.getPackageName() + ".gravida.v1." + name).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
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

	/** The navigation cell whose title is the text */
	private static View tile(Activity activity, String title) {
		// The first touchable view holding a matching mainNaviTitle label wins; if none matches
		// the test fails with its title.
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
