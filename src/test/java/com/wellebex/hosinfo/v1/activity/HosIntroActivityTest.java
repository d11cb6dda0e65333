/*
 * Walks from the home "more" grid to the hospital introduction and checks three ways out: the
 * showcase detail, the district list, and a department's introduction reached through it. Counting
 * recorded requests by op shows that the detail reuses the hospital data instead of requesting it
 * again. The static click and tile helpers are shared with HosOffListActivityTest, which in turn
 * supplies clickItem.
 */
package com.wellebex.hosinfo.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HosIntroActivityTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		// Only the backend is stopped here; tracked activities are not closed.
		backend.shutdown();
	}

	@Test
	public void homeModuleShowsTheHospitalAndItsDistricts() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		AppHost host = new AppHost();
		Activity more = click(host, tile(home, "更多"));
		Activity intro = click(host, tile(more, "医院介绍"));
		assertTrue(intro instanceof HosIntroActivity);
		List<String> texts = AppHost.screenTexts(intro);
		assertTrue(texts.contains("永川计爱生殖医院"));
		assertTrue(texts.contains("二级专科医院 · 生殖健康"));

		// the showcase gets the hospital handed over, not fetched again
		Activity detail = click(host, intro.findViewById(R.id.hInfoHosBtn));
		assertTrue(AppHost.screenTexts(detail).contains("023-49881234"));
		// Exactly one 60030-101 request, made by the introduction, even after the detail opened.
		assertEquals(1, count("60030-101"));
		// Finishing the detail and settling makes the introduction the current screen again for
		// the next click.
		detail.finish();
		host.settle();

		// two districts: the department button asks which one first
		Activity districts = click(host, intro.findViewById(R.id.hInfoOffBtn));
		assertTrue(districts instanceof HosDistrictListActivity);
		texts = AppHost.screenTexts(districts);
		assertTrue(texts.contains("永川院区"));
		assertTrue(texts.contains("璧山院区"));

		// 永川院区's departments: 男科 opens its own introduction
		Activity offices = HosOffListActivityTest.clickItem(host, districts.findViewById(R.id.districtLvList), 0);
		Activity section = HosOffListActivityTest.clickItem(host, ((RefreshListView) offices.findViewById(R.id.offChildLv)).getListView(), 1);
		assertEquals("男科", section.getTitle().toString());
		texts = AppHost.screenTexts(section);
		// The third on-screen string must be the department's introduction text.
		assertTrue(texts.toString(), texts.get(2).startsWith("男科诊治男性不育"));
	}

	/**
	 * Counts the recorded requests whose op equals the given one, in the order the backend
	 * recorded them.
	 */
	private int count(String op) {
		int n = 0;
		for (BackendStandIn.Recorded r : backend.requests()) {
			n += r.op().equals(op) ? 1 : 0;
		}
		return n;
	}

	/** Clicks (past the app's 500 ms click filter) and returns the screen the app is on after it rests */
	static Activity click(AppHost host, View view) throws InterruptedException {
		Thread.sleep(600);
		view.performClick();
		host.settle();
		return host.current();
	}

	/** The navigation grid cell whose title is the text */
	static View tile(Activity screen, String title) {
		// Searches the window's touchable views, so only tiles the user could tap are found.
		for (View view : screen.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
