/*
 * Tests the user tab of the home screen for a logged-in user. After the tab is opened, it checks
 * the shown name, the two counts and the invite line, which come from the backend's data. It then
 * checks that the user-info entry and the record entry each send their user-module action. The
 * intents are read from the application's record and are not started.
 */
package com.wellebex.user.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void myTabShowsUserAndCountsAndEntriesOpenTheirActions() throws Exception {
		backend = AppHost.startBackend();
		// The user is set before the home screen is built, so the tab opens as logged in rather
		// than asking for login.
		UserScreensTest.logIn();
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		new AppHost().settle();

		List<String> texts = AppHost.screenTexts(home);
		assertTrue(texts.toString(), texts.contains("李晓梅"));
		// Both counts and the invite text are filled from the backend's answers after the tab
		// loads.
		assertEquals("2", ((TextView) home.findViewById(R.id.userCenterTvPatNum)).getText().toString());
		assertEquals("2", ((TextView) home.findViewById(R.id.userCenterTvDocNum)).getText().toString());
		assertEquals("已邀请3人", ((TextView) home.findViewById(R.id.userCenterTvInviteNum)).getText().toString());

		// The wait passes the app's 500 ms click filter, which would otherwise drop the click.
		Thread.sleep(600);
		home.findViewById(R.id.userCenterTvUserInfo).performClick();
		// Only the intent is checked; nothing starts the user-info screen.
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName() + ".user.v1.UserInfoActivity", sent.getAction());
		Thread.sleep(600);
		home.findViewById(R.id.userCenterTvRecord).performClick();
		assertEquals(app.getPackageName() + ".user.v1.MyRegListActivity", shadowOf(app).getNextStartedActivity().getAction());
	}
}
