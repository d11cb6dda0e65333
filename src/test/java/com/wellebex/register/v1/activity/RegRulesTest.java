package com.wellebex.register.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.register.v1.entity.db.AppointNoticeDB;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice screen's same-day branch and the notice it keeps; the confirm screen's notice cache, source time and
 * the success screen its submit result picks; a clinic's doctorless row
 */
@RunWith(RobolectricTestRunner.class)
public class RegRulesTest {

	private final Application app = RuntimeEnvironment.getApplication();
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
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void sameDayNoticeAsksTheServerFirstAndKeepsTheNoticeAddress() throws Exception {
		// as the home tile 当日挂号 opens it
		Activity notice = open("RegNoticeActivity", new Intent().putExtra("appointmentDayType", 2));
		// In the same-day case the advance booking part is hidden.
		assertEquals(View.GONE, notice.findViewById(R.id.regLLRegister).getVisibility());
		String page = backend.url() + "/web/reg_notice.html";
		WebView web = ((CustomWebView) notice.findViewById(R.id.regTvContent)).getWebView();
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		// The notice screen stores the page address as the notice content in the database.
		AppointNoticeDB kept = Ioc.getIoc().getDb().findFirst(Selector.from(AppointNoticeDB.class));
		assertEquals(page, kept.getNoticeContent());

		((CheckBox) notice.findViewById(R.id.regChkBox)).setChecked(true);
		Activity districts = click(notice.findViewById(R.id.regBtnToday));
		// The same-day button asks the server first with isRegNow true, and only then opens the
		// districts.
		assertTrue(new JSONObject(backend.lastRequest("60260-160").body).getBoolean("isRegNow"));
		assertEquals(RegDistrictListActivity.class, districts.getClass());
		// The day type travels on to the district list unchanged.
		assertEquals(2, districts.getIntent().getIntExtra("appointmentDayType", 0));

		// turned, the screen keeps its one district list
		FragmentActivity turned = Robolectric.buildActivity(RegDistrictListActivity.class, districts.getIntent()).setup()
				.recreate().get();
		host.settle();
		List<Fragment> lists = new ArrayList<>(turned.getSupportFragmentManager().getFragments());
		// Drops fragments in other containers, so the count covers only the district list. One
		// after recreation means none was added twice.
		lists.removeIf(f -> f == null || f.getId() != R.id.hosDistrictContainer);
		assertEquals(1, lists.size());
	}

	@Test
	public void confirmCachesTheNoticeShowsTheSourceTimeAndASameDayBookingNeedsNoPayment() throws Exception {
		// as the doctor's schedule sends a same-day session whose source has a start time only
		Activity confirm = open("RegConfirmActivity", new Intent().putExtra("appointmentDayType", 2).putExtra("schId", 90004L)
				.putExtra("docName", "陈静").putExtra("sectionName", "生殖医学科门诊").putExtra("hosAreaName", "璧山院区")
				.putExtra("schVisitDate", "05-24 星期五全天").putExtra("cost", "50").putExtra("expectStime", "14:00:00")
				.putExtra("takeIndex", "21").putExtra("signalId", "S900041"));
		CustomRegInfoView time = confirm.findViewById(R.id.regTvPlanTreatTime);
		// The source's start time 14:00:00 is shown without seconds as 14:00, followed by the rest
		// of the row.
		assertTrue(time.getContentText().toString().startsWith("14:00\n"));

		// the notice is asked once, then opened from what was kept
		String page = backend.url() + "/web/reg_notice.html";
		// Two rounds: the first asks the server for the notice and the second must use what was
		// kept. Each round takes the started article intent so the next round reads its own.
		for (int i = 0; i < 2; i++) {
			Thread.sleep(600);
			confirm.findViewById(R.id.regBtnNotice).performClick();
			answer();
			assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("articlelUrl"));
		}
		// One request over two clicks shows that the second open came from the cache.
		assertEquals(1, backend.requests().stream().filter(r -> r.op().equals("60020-110")).count());

		Activity done = click(confirm.findViewById(R.id.regBtnSubmitReg));
		JSONObject sent = new JSONObject(backend.lastRequest("60260-100").body);
		// This same-day booking is sent with regType 1 and ends on the success screen with no pay
		// step.
		assertEquals(1, sent.getInt("regType"));
		assertEquals(40001, sent.getLong("pcId"));
		assertEquals(RegSuccessActivity.class, done.getClass());
		assertEquals(80002, done.getIntent().getLongExtra("regDetailId", 0));
	}

	@Test
	public void aClinicsDoctorlessRowOpensTheClinicsOwnSchedule() throws Exception {
		// as the clinic list sends 生殖医学科门诊, which has an intro
		Activity clinic = open("RegOffSchActivity", new Intent().putExtra("clinicId", 301L).putExtra("clinicName", "生殖医学科门诊")
				.putExtra("appointmentDayType", 1).putExtra("hosAreaId", 1L).putExtra("clinicHasResume", true));
		// The department intro button appears because clinicHasResume is true.
		assertNotNull(clinic.findViewById(R.id.toolbarRegDeptIntro));
		assertTrue(AppHost.screenTexts(clinic).containsAll(List.of("陈静", "有号", "约满")));
		ListView rows = RegBookingTest.list(clinic.findViewById(R.id.generalSchLv));
		Thread.sleep(600);
		// Row 1 is the doctorless row, and it opens the department's own schedule.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		host.settle();
		Activity dept = host.current();
		assertEquals(RegDeptDetActivity.class, dept.getClass());
		// The schedule is asked for by the clinic id, 301, as deptId.
		assertEquals(301, new JSONObject(backend.lastRequest("60050-100").body).getLong("deptId"));
		assertTrue(AppHost.screenTexts(dept).contains("余6/20"));

		Activity andrology = open("RegOffSchActivity", new Intent().putExtra("clinicId", 303L).putExtra("clinicName", "男科门诊")
				.putExtra("appointmentDayType", 1).putExtra("hosAreaId", 1L));
		List<String> texts = AppHost.screenTexts(andrology);
		assertTrue(texts.contains("刘建华") && !texts.contains("陈静"));
		// its doctorless row: 男科门诊's own line, count and general-number sessions
		rows = RegBookingTest.list(andrology.findViewById(R.id.generalSchLv));
		Thread.sleep(600);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		host.settle();
		texts = AppHost.screenTexts(host.current());
		// The doctorless row's screen shows 男科门诊's line, count, room and sources, but not room
		// 312, which is excluded here.
		assertTrue(texts.toString(), texts.containsAll(List.of("男科门诊 - 永川院区", "143", "213诊室", "余17/30")) && !texts.contains("312诊室"));
	}

	private Activity click(View view) throws InterruptedException {
		Thread.sleep(600);
		view.performClick();
		host.settle();
		return host.current();
	}

	/** Lets the request in flight answer without starting what the screen then opens */
	private static void answer() throws InterruptedException {
		// Waits up to 250 rounds of 20 ms, about 5 seconds, while a live thread named wellebex-net
		// exists. It then idles the main looper once so the posted answer is handled.
		for (int i = 0; i < 250 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> "wellebex-net".equals(t.getName()) && t.isAlive()); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The register screen through its action, as the app's openNewActivity sends it */
	private Activity open(String name, Intent extras) {
		// The new task flag is needed because the start comes from the Application context.
		app.startActivity(new Intent(app.getPackageName() + ".register.v1." + name).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras));
		host.settle();
		return host.current();
	}
}
