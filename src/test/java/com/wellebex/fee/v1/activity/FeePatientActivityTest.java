/*
 * Follows the home "more" tile to the fee query tile, checks the patient screen's notice, and
 * checks that its search button opens a web page whose URL carries the picked patient and card as
 * query parameters. UserScreensTest.logIn sets the user whose patient data fills those parameters,
 * and the page itself is then fetched from the backend over HTTP.
 */
package com.wellebex.fee.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FeePatientActivityTest {

	/**
	 * Created with the instance, which JUnit makes anew for each test.
	 */
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void tileOpensTheFeePageOfThePickedPatientAndCard() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "更多"));
		click(tile(host.current(), "费用查询"));
		Activity patient = host.current();
		assertEquals(FeePatientActivity.class, patient.getClass());
		assertTrue(AppHost.screenTexts(patient).contains("可查询就诊人在本院门诊、住院产生的费用明细，结果以医院收费处为准。"));

		click(patient.findViewById(R.id.patSelectBtnSearch));
		String url = host.current().getIntent().getStringExtra("articlelUrl");
		String page = backend.url() + "/web/fee/1.html";
		// An exact string compare, so the parameter order (patId, patName, patIdCard, patPhone,
		// pcId, pcNum) and their unencoded form both matter.
		assertEquals(page + "?patId=30001&patName=李晓梅&patIdCard=50011819900315002X&patPhone=13800238899&pcId=40001&pcNum=0012860451", url);
		// Reads the page straight from the backend, outside the app, to check it serves the fee
		// content.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("挂号费 25.00 元"));
		}
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	private static View tile(Activity activity, String title) {
		// Checks every touchable view for a mainNaviTitle label equal to the title; contentEquals
		// compares against the CharSequence, and the first match wins.
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		// A missing tile fails the test with its title rather than returning null.
		throw new AssertionError("no tile " + title);
	}
}
