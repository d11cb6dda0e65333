/*
 * Walks the smart-triage flow from the home screen. A tap on the body picture opens symptoms, a
 * symptom opens sub-symptoms, a sub-symptom opens matching departments, and a department opens its
 * registration schedule. Each step is checked against the backend's recorded request body and the
 * texts on screen. pick() and click() both sleep 600 ms before acting and settle afterwards. host
 * is created with the test object; backend is started inside the test and shut down by stop().
 */
package com.wellebex.iguide.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.register.v1.activity.RegOffSchActivity;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IguideActivityTest {

	private BackendStandIn backend;
	private final AppHost host = new AppHost();

	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void bodyPartLeadsThroughSymptomsToSuitableDepartments() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		// The triage tile sits behind the 更多 tile, so it is looked up on the screen that click
		// opens.
		click(tile(home, "更多"));
		click(tile(host.current(), "智能分诊"));
		Activity iguide = host.current();
		assertEquals(IguideActivity.class, iguide.getClass());

		// the middle of the body picture is the abdomen; the sex is female unless changed
		View body = iguide.findViewById(R.id.iguideBodyPartView);
		long t = SystemClock.uptimeMillis();
		// A raw down and up at the view's centre, sharing one down time, with the up 50 ms later,
		// make a tap that the body view handles itself.
		body.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, body.getWidth() / 2f, body.getHeight() / 2f, 0));
		body.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, body.getWidth() / 2f, body.getHeight() / 2f, 0));
		host.settle();
		Activity selfCheck = host.current();
		assertEquals("腹部", selfCheck.getTitle().toString());
		JSONObject sent = new JSONObject(backend.lastRequest("60100-120").body);
		assertEquals(103, sent.getLong("bodyPartId"));
		assertEquals(2, sent.getInt("suitableCrowd"));

		pick(selfCheck, "腹痛");
		assertEquals("腹痛", selfCheck.getTitle().toString());
		assertEquals(2101, new JSONObject(backend.lastRequest("60100-130").body).getLong("parSympId"));
		// turned at this level, it stays there, and back returns to the body part's symptoms
		ActivityController<SelfCheckActivity> turned = Robolectric.buildActivity(SelfCheckActivity.class, selfCheck.getIntent()).setup();
		host.settle();
		pick(turned.get(), "腹痛");
		turned.recreate();
		host.settle();
		assertEquals("腹痛", turned.get().getTitle().toString());
		// Fragment tag "0" is the first level; it is still hidden after recreate, so the restored
		// screen keeps the symptom level on top.
		assertTrue(turned.get().getSupportFragmentManager().findFragmentByTag("0").isHidden());
		turned.get().onBackPressed();
		host.settle();
		assertEquals("腹部", turned.get().getTitle().toString());
		// Back steps up one level inside the screen instead of finishing it.
		assertFalse(turned.get().isFinishing());

		// The original selfCheck is still at the symptom level picked earlier, so a sub-symptom
		// can be picked there.
		pick(selfCheck, "停经后腹痛");
		Activity result = host.current();
		assertEquals(CheckResultActivity.class, result.getClass());
		assertEquals(6113, new JSONObject(backend.lastRequest("60100-150").body).getLong("issId"));
		assertTrue(AppHost.screenTexts(result).containsAll(List.of("妇科门诊", "产科门诊", "永川院区")));

		// a department opens its registration schedule
		pick(result, "妇科门诊");
		assertEquals(RegOffSchActivity.class, host.current().getClass());
		assertEquals("妇科门诊", host.current().getTitle().toString());
		List<String> doctors = AppHost.screenTexts(host.current());
		assertTrue(doctors.toString(), doctors.containsAll(List.of("李敏", "张磊")) && !doctors.contains("陈静"));

		// 头部 has its own symptoms, 头晕 its own sub-symptoms, and each of those its own departments
		((PagerSlidingTabStrip) iguide.findViewById(R.id.iguideTabIndicator)).setCurrentItem(1);
		host.settle();
		pick(iguide, "头部");
		Activity head = host.current();
		assertEquals("头部", head.getTitle().toString());
		List<String> texts = AppHost.screenTexts(head);
		assertTrue(texts.toString(), texts.containsAll(List.of("头痛", "头晕")) && !texts.contains("腹痛"));
		pick(head, "头晕");
		// head is read again after the pick, so the sub-symptoms replace the symptoms on the same
		// screen.
		texts = AppHost.screenTexts(head);
		assertTrue(texts.toString(), texts.containsAll(List.of("孕早期头晕乏力", "促排卵期间头晕")) && !texts.contains("停经后腹痛"));
		pick(head, "促排卵期间头晕");
		texts = AppHost.screenTexts(host.current());
		assertTrue(texts.toString(), texts.containsAll(List.of("生殖医学科门诊", "永川院区", "璧山院区")) && !texts.contains("妇科门诊"));
	}

	/** Taps the shown list row with the text */
	private void pick(Activity activity, String text) throws InterruptedException {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the text, ignoring case. The
		// first view found wins, so a text that also appears inside a longer one resolves to
		// whichever the decor view reports first.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View row = found.get(0);
		// Climbs from the text view to the row that is a direct child of a ListView.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		// The adapter position is passed as both position and id.
		int position = list.getPositionForView(row);
		Thread.sleep(600);
		list.performItemClick(row, position, position);
		host.settle();
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	/** The navigation cell whose title is the text */
	private static View tile(Activity activity, String title) {
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
