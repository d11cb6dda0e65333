/*
 * Drives the hospital-navigation screens under Robolectric against a backend started for each
 * test. Each test checks which screen a click or tap opens, what request body the backend recorded
 * and what text appears. A test either walks from the home screen or starts one screen directly by
 * its intent action through start(), which also creates the AppHost used afterwards. The helpers
 * follow one pattern: act on a view, call host.settle(), then read host.current(). Before a click
 * they sleep 600 ms so the app's 500 ms click filter does not drop it.
 */
package com.wellebex.hosnavi.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.hosnavi.v1.view.CustomHosNaviItemView;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.ui.photoview.PhotoView;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HosNaviActivityTest {

	/**
	 * The Robolectric application, used to start screens by action, to write shared preferences
	 * and to read which activities were started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Both backend and host are assigned inside each test, by the test itself or by start(), and
	 * stop() dereferences both.
	 */
	private BackendStandIn backend;
	private AppHost host;

	@After
	public void stop() throws Exception {
		// Closes the activities tracked by the app's ActivityManager and settles before shutting
		// down the backend, so no screen is left open for the next test.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void homeTileListsTheAreasAndAnAreaShowsItsNavigationPage() throws Exception {
		// The backend must exist before startHome, which points the app at it and walks from the
		// launcher to home; this test's own AppHost is created only afterwards.
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		host = new AppHost();
		Activity navi = click(tile(home, "医院导航"));
		assertEquals(HosNaviActivity.class, navi.getClass());
		List<String> texts = AppHost.screenTexts(navi);
		assertTrue(texts.contains("选择院区") && texts.contains("永川院区") && texts.contains("璧山院区"));

		ListView areas = navi.findViewById(R.id.districtLvList);
		// performItemClick bypasses click() and its sleep, so the wait past the click filter is
		// done here by hand.
		Thread.sleep(600);
		// Position 1 is the second row of the area list; the request sent for it carries hosAreaId
		// 2, as checked below.
		areas.performItemClick(areas.getChildAt(1), 1, 1);
		host.settle();
		Activity area = host.current();
		assertEquals(HosNaviDetailActivity.class, area.getClass());
		// lastRequest gives the request recorded under op 60030-102; its JSON body holds the id
		// the app sent.
		assertEquals(2, new JSONObject(backend.lastRequest("60030-102").body).getLong("hosAreaId"));
		texts = AppHost.screenTexts(area);
		assertTrue(texts.contains("重庆市璧山区璧泉街道双星大道 66 号") && texts.contains("023-41425678") && texts.contains("院内导航"));

		// its own plan: the middle is its outpatient building, with floors of its own
		PhotoView plan = click(area.findViewById(R.id.naviInnerBtn)).findViewById(R.id.naviGraphView);
		// The plan must hold its loaded bitmap before the tap, or the centre tap would land on a
		// placeholder image.
		awaitImage(plan);
		tap(plan, plan.getWidth() / 2f, plan.getHeight() / 2f);
		host.settle();
		// For this area the centre of the plan falls in building 104, which is the buildId the
		// building request carried.
		assertEquals(104, new JSONObject(backend.lastRequest("60030-104").body).getLong("buildId"));
		texts = AppHost.screenTexts(host.current());
		// The building screen shows this area's outpatient building and none of the first area's
		// rooms, so the floors follow the tapped building.
		assertTrue(texts.contains("门诊楼") && !texts.contains("胚胎实验室"));
	}

	@Test
	public void aBuildingTappedOnThePlanShowsItsFloorsAndTheirPlans() throws Exception {
		start("HosInnerActivity", new Intent().putExtra("hosDistrictId", 1L));
		Activity inner = host.current();
		PhotoView plan = inner.findViewById(R.id.naviGraphView);
		awaitImage(plan);
		// a tap off every building does nothing; the middle of the plan is the reproductive centre
		tap(plan, 2, 2);
		// peekNextStartedActivity leaves the queue as it is; null shows that the tap at (2,2)
		// started nothing.
		assertNull(shadowOf(app).peekNextStartedActivity());
		tap(plan, plan.getWidth() / 2f, plan.getHeight() / 2f);
		host.settle();
		Activity build = host.current();
		assertEquals(HosBuildActivity.class, build.getClass());
		// The first area's centre falls in building 102.
		assertEquals(102, new JSONObject(backend.lastRequest("60030-104").body).getLong("buildId"));
		List<String> texts = AppHost.screenTexts(build);
		assertTrue(texts.contains("生殖医学中心") && texts.contains("3F") && texts.contains("胚胎实验室"));

		Activity graph = click(build.findViewById(R.id.toolbarFloorGraphBtn));
		assertEquals(HosGraphActivity.class, graph.getClass());
		// The floor-plan screen takes the building's name as its title.
		assertEquals("生殖医学中心", graph.getTitle().toString());
		PhotoView floorPlan = graph.findViewById(R.id.hNaviFloorGraphView);
		awaitImage(floorPlan);
		assertEquals(View.VISIBLE, floorPlan.getVisibility());

		// the outpatient building on the left has floors of its own
		RectF shown = plan.getIPhotoViewImplementation().getDisplayRect();
		float scale = shown.width() / plan.getDrawable().getIntrinsicWidth();
		// The tap goes straight to the inner screen's plan view, which still exists behind the
		// screens opened since.
		tap(plan, shown.left + 130 * scale, shown.top + 230 * scale);
		host.settle();
		assertEquals(101, new JSONObject(backend.lastRequest("60030-104").body).getLong("buildId"));
		texts = AppHost.screenTexts(host.current());
		assertTrue(texts.contains("妇科门诊") && !texts.contains("胚胎实验室"));
	}

	@Test
	public void theDepartmentSearchFindsADepartmentAndShowsWhereItIs() throws Exception {
		start("HosOffLocActivity", new Intent().putExtra("hosDistrictId", 1L));
		Activity offLoc = host.current();
		ListView list = offLoc.findViewById(R.id.offLocSearchPhLvResult);
		// Each count is written 1 + n because the list has one row beyond the departments, at
		// position 0; unfiltered it holds nine departments.
		assertEquals(1 + 9, list.getCount());
		((TextView) offLoc.findViewById(R.id.offLocRtSearch)).setText("门诊");
		// The assertions read the count right after setText with no settle, so the filter takes
		// effect within the text change.
		assertEquals(1 + 3, list.getCount());
		((TextView) offLoc.findViewById(R.id.offLocRtSearch)).setText("男科");
		assertEquals(1 + 1, list.getCount());
		// With one match left, position 1 is that department.
		list.performItemClick(null, 1, 0);
		host.settle();
		Activity map = host.current();
		assertEquals(HosOutHosMapActivity.class, map.getClass());
		assertTrue(AppHost.screenTexts(map).contains("生殖医学中心 2F 东侧"));
		PhotoView floor = map.findViewById(R.id.naviOffLocGraphView);
		awaitImage(floor);
		// the pin's point sits on the department's image point (390,75)
		View pin = map.findViewById(R.id.naviOffLocMarkView);
		RectF shown = floor.getIPhotoViewImplementation().getDisplayRect();
		float scale = shown.width() / floor.getDrawable().getIntrinsicWidth();
		assertEquals(View.VISIBLE, pin.getVisibility());
		// Both the pin's horizontal centre and its bottom edge are compared within 1.5 px. For
		// example, with scale 0.5 and shown.left 20 the expected x is 20 + 390 × 0.5 = 215.
		assertEquals(shown.left + 390 * scale, pin.getLeft() + pin.getWidth() / 2f, 1.5f);
		assertEquals(shown.top + 75 * scale, pin.getBottom(), 1.5f);
	}

	@Test
	public void theMapShowsTheWayFromThePositionTheDeviceGivesOrSaysThereIsNone() throws Exception {
		start("HosNaviDetailActivity", new Intent().putExtra("hosDistrictId", 1L));
		Activity area = host.current();
		Activity map = click(area.findViewById(R.id.naviMapBtn));
		assertEquals(HosMapActivity.class, map.getClass());
		// The first overlay on the freshly opened map is a marker titled with the hospital's name.
		assertEquals("永川计爱生殖医院", ((Marker) overlays(map).get(0)).getTitle());
		click(map.findViewById(R.id.hMapWalkBtn));
		// With no stored position, tapping walk shows this toast, read back through ShadowToast.
		assertEquals("暂未获取到您的位置，请稍后再试", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Finishing and settling puts the area screen back on top, so the next click opens a fresh
		// map screen that reads the position written below.
		map.finish();
		host.settle();

		// Writes a position as "latitude,longitude" under the location client's preference name
		// and key; commit() writes synchronously, so the position is stored before the map opens.
		app.getSharedPreferences(LocationClient.PREFS, 0).edit().putString(LocationClient.KEY, "29.3480,105.9180").commit();
		map = click(area.findViewById(R.id.naviMapBtn));
		click(map.findViewById(R.id.hMapCarBtn));
		List<Overlay> route = overlays(map);
		// The car route yields three overlays, with the polyline first and the end marker third.
		assertEquals(3, route.size());
		Polyline line = (Polyline) route.get(0);
		// A 1e-9 tolerance means the stored latitude must come through as the line's first point
		// unchanged.
		assertEquals(29.3480, line.getPoints().get(0).latitude, 1e-9);
		assertEquals(105.9271, line.getPoints().get(1).longitude, 1e-9);
		assertEquals("终点", ((Marker) route.get(2)).getTitle());
	}

	@Test
	public void aroundTheHospitalAKindShowsItsPlacesWithinTheRadius() throws Exception {
		start("HosNaviDetailActivity", new Intent().putExtra("hosDistrictId", 1L));
		Activity around = click(host.current().findViewById(R.id.naviAroundBtn));
		assertEquals(HosAroundActivity.class, around.getClass());
		assertTrue(AppHost.screenTexts(around).containsAll(Arrays.asList("美食", "酒店", "银行", "停车场")));
		click(item(around.findViewById(R.id.hAroundSogoContainer), "停车场"));
		List<String> titles = new ArrayList<>();
		// The cast requires every overlay on this screen to be a Marker.
		for (Overlay o : overlays(around)) {
			titles.add(((Marker) o).getTitle());
		}
		// 兴龙湖公园停车场 lies 2 km off, past the app's 1000 m radius
		assertEquals(Arrays.asList("医院地面停车场", "人民广场地下停车场", "永川计爱生殖医院"), titles);
	}

	// ------------------------------------------------------------ helpers

	private void start(String name, Intent extras) throws Exception {
		// Starts a fresh backend, points the app at it and creates host, then starts a screen by
		// implicit action. For example, "HosInnerActivity" becomes the package name plus
		// ".hosnavi.v1.HosInnerActivity".
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		host = new AppHost();
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application context
		// rather than an activity; setPackage limits resolution to this app.
		app.startActivity(new Intent(extras).setAction(app.getPackageName() + ".hosnavi.v1." + name)
				.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
	}

	/** Clicks (past the app's 500 ms click filter) and returns the screen the app is on after it rests */
	private Activity click(View view) throws InterruptedException {
		Thread.sleep(600);
		view.performClick();
		host.settle();
		// Returns whatever screen is on top after settling, which is the same screen when the
		// click only changes it in place, as with the map's route buttons.
		return host.current();
	}

	private static List<Overlay> overlays(Activity screen) {
		// The map screens hold the MapView as the first child of hMapContainer; the tests index
		// this list, so they depend on its order.
		ViewGroup container = screen.findViewById(R.id.hMapContainer);
		return ((MapView) container.getChildAt(0)).getMap().getOverlays();
	}

	/** Runs the main looper until the image loader has put a bitmap (not a placeholder) into the view */
	private static void awaitImage(PhotoView view) throws InterruptedException {
		// Polls for up to 5 s of wall time. Each round sleeps 20 ms so the loader's background
		// work can go on, then advances the paused main looper by 50 ms so posted callbacks run.
		long end = System.currentTimeMillis() + 5000;
		// Only a BitmapDrawable wider than 400 px counts as the plan.
		while (!(view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& view.getDrawable().getIntrinsicWidth() > 400) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// On timeout the same width test fails here with "image not loaded".
		assertTrue("image not loaded", view.getDrawable().getIntrinsicWidth() > 400);
	}

	/** A single tap, confirmed once the double-tap time has passed */
	private static void tap(View view, float x, float y) {
		// Both events share down time t, and the up comes 50 ms later. Idling 400 ms of looper
		// time passes the platform's 300 ms double-tap timeout, so the gesture is handled as a
		// single tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	/** The home grid cell whose title is the text */
	private static View tile(Activity home, String title) {
		// Searches every touchable view in the window and returns the first whose mainNaviTitle
		// label matches; contentEquals compares against the CharSequence that getText returns.
		for (View view : home.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		// A missing tile fails the test with its title in the message.
		throw new AssertionError("no tile " + title);
	}

	/** The item of the bar whose text is the text */
	private static View item(ViewGroup bar, String text) {
		// Only direct children of the bar are checked, and only CustomHosNaviItemView children can
		// match.
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof CustomHosNaviItemView && text.contentEquals(((CustomHosNaviItemView) child).getText())) {
				return child;
			}
		}
		throw new AssertionError("no item " + text);
	}
}
