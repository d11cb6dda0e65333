/*
 * Tests the home screen and provides startHome, which other test classes call to reach home with a
 * backend they started. startHome points the app at the backend, launches it, skips the welcome
 * page and checks that no further screen is queued. The tests here compare the action of each
 * started intent, built by action() from the package name, with what tiles, tabs and the search
 * button fire. Each intent is read with getNextStartedActivity, which removes it from the queue.
 */
package com.wellebex.main.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.server.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void homeShowsStandInContentAndLockedTabsAskForLogin() throws Exception {
		Activity home = startHome();
		List<String> texts = AppHost.screenTexts(home);
		assertTrue(texts.contains("当日挂号"));
		assertTrue(texts.contains("陈静"));
		// The banner indicator has one child per banner, three here.
		assertEquals(3, ((ViewGroup) home.findViewById(R.id.bannerIndicator)).getChildCount());

		String login = action("user.v1.UserLoginActivity");
		ViewGroup tabs = home.findViewById(R.id.mainBarGroup);
		// Tab 2 needs a login: clicking it queues the login screen with currentPosition 2, and the
		// title stays on home.
		tabs.getChildAt(2).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(login, sent.getAction());
		assertEquals(2, sent.getIntExtra("currentPosition", -1));
		assertEquals("永川计爱生殖", home.getTitle().toString());

		tabs.getChildAt(1).performClick();
		assertEquals("发现", home.getTitle().toString());
		// On tab 1 the title changes and the search button is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.toolbarSearchBtn).getVisibility());
	}

	@Test
	public void tilesAndSearchOpenTheirActions() throws Exception {
		Activity home = startHome();
		String hosNavi = action("hosnavi.v1.HosNaviActivity");
		String article = action("article.v1.ModuleAdvertActivity");
		String login = action("user.v1.UserLoginActivity");
		String search = action("search.v1.SearchMainActivity");

		assertEquals(hosNavi, clickAndTakeStarted(tile(home, "医院导航")).getAction());
		Intent web = clickAndTakeStarted(tile(home, "就诊须知"));
		assertEquals(article, web.getAction());
		// The notice tile's web address is built on the backend's own URL.
		assertEquals(backend.url() + "/web/notice.html", web.getStringExtra("articlelUrl"));
		assertEquals(login, clickAndTakeStarted(tile(home, "报告查询")).getAction());
		assertEquals(search, clickAndTakeStarted(home.findViewById(R.id.toolbarSearchBtn)).getAction());
	}

	private Activity startHome() throws Exception {
		// The backend is kept in the field so stop() can shut it down.
		backend = AppHost.startBackend();
		return startHome(backend);
	}

	/** The app from its launcher through the welcome pages to the home screen */
	public static Activity startHome(BackendStandIn backend) throws Exception {
		AppHost.pointAppAt(backend);
		AppHost host = new AppHost();
		Activity welcome = host.launch();
		// the app ignores a click within 500 ms of the last one, in any test of this JVM
		Thread.sleep(600);
		welcome.findViewById(R.id.welcomeBtnSkip).performClick();
		host.settle();
		// No started intent may be left in the queue after settling, so callers begin reading
		// started activities from an empty queue.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return host.current();
	}

	/** The full action for the suffix */
	private String action(String suffix) {
		return app.getPackageName() + "." + suffix;
	}

	/** The grid cell whose title is the text */
	private static View tile(Activity home, String title) {
		for (View view : home.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}

	private Intent clickAndTakeStarted(View view) throws InterruptedException {
		// the app ignores a second click within 500 ms
		Thread.sleep(600);
		view.performClick();
		// Takes and removes the intent the click queued, or gets null if the click started
		// nothing.
		return shadowOf(app).getNextStartedActivity();
	}
}
