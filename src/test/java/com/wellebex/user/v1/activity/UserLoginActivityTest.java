/*
 * Tests the login screen and holds the static helpers that the other user-screen tests import. The
 * helpers open screens through manifest-resolved actions, start a backend whose answer for one
 * operation is replaced, find a step fragment's view, type, click and read the latest toast. The
 * first test logs in from the home screen's user tab. It checks the request body, the returned
 * token sent as a header on a later request, the user manager's state, a single login callback,
 * and the home title changing only after the result is delivered. The second test shows that each
 * input rule stops the attempt before any request is made.
 */
package com.wellebex.user.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void loginFromTheUserTabKeepsTheUserAndOpensThatTab() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		// A one-element array lets the anonymous listener count logins, since it cannot assign a
		// local variable.
		final int[] logins = new int[1];
		IUserStatusListener listener = new IUserStatusListener() {
			@Override
			public void onUserLogin() {
				logins[0]++;
			}

			@Override
			public void onUserLogout() {
			}
		};
		WellebexUserManager.getInstance().register(listener);
		ViewGroup tabs = home.findViewById(R.id.mainBarGroup);
		// The fourth tab, when nobody is logged in, asks for the login screen; the intent is read
		// from the application's record and started by hand.
		tabs.getChildAt(3).performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity login = open(sent);
		assertEquals(UserLoginActivity.class, login.getClass());

		View screen = login.getWindow().getDecorView();
		type(screen, R.id.userTvName, "13800238899");
		type(screen, R.id.userTvPsw, "jiai2024");
		click(screen, R.id.userBtnLogin);
		new AppHost().settle();

		String body = backend.lastRequest("60090-100").body;
		assertTrue(body.contains("13800238899") && body.contains("jiai2024"));
		// The token returned by the login operation is sent as the access_token header of the
		// 60090-102 request that follows.
		assertEquals("at-13800238899-5f2c9e", backend.lastRequest("60090-102").headers.get("access_token"));
		assertTrue(WellebexUserManager.isUserRealLogined());
		assertEquals("李晓梅", WellebexUserManager.getInstance().getNickName());
		assertEquals(1, logins[0]);
		WellebexUserManager.getInstance().unRegister(listener);

		ShadowActivity shadow = shadowOf(login);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The home title changes only once the login result is delivered to the home screen.
		assertEquals("永川计爱生殖", home.getTitle().toString());
		shadowOf(home).receiveResult(sent, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("我的", home.getTitle().toString());
	}

	@Test
	public void phoneAndPasswordAreCheckedBeforeAnyRequest() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		Activity login = startLogin();
		View screen = login.getWindow().getDecorView();
		// Rules apply in order: an empty phone, then a ten-digit phone not starting with 1, then
		// an empty password. The "x" password in the second row is never checked.
		String[][] cases = { { "", "", "请输入手机号" }, { "2389612345", "x", "手机号格式不正确" }, { "13800238899", "", "请输入密码" } };
		for (String[] c : cases) {
			type(screen, R.id.userTvName, c[0]);
			type(screen, R.id.userTvPsw, c[1]);
			click(screen, R.id.userBtnLogin);
			assertEquals(c[2], toast());
		}
		new AppHost().settle();
		// None of the three attempts reached the backend.
		assertTrue(backend.requests().isEmpty());
		assertFalse(login.isFinishing());
	}

	/** The login screen as openLoginActivity() opens it: the action resolved through the manifest */
	static Activity startLogin() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return open(new Intent(pkg + ".user.v1.UserLoginActivity").setPackage(pkg));
	}

	/** Starts (a copy of) the intent as the activity the manifest resolves it to */
	static Activity open(Intent intent) throws Exception {
		// The action is resolved through the app's manifest, and the activity is built from a copy
		// of the intent, so the caller's intent is left untouched.
		String cls = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), new Intent(intent)).setup().get();
	}

	/** The stand-in answering from a copy of stubs/server/data in which the operation op answers with the envelope */
	static BackendStandIn startBackendWith(File dir, String op, String envelope) throws IOException {
		AppHost.copyData(dir);
		// TRUNCATE_EXISTING with CREATE replaces the copied answer for the operation, or adds it
		// if the copy had none.
		Files.write(new File(dir, op + ".json").toPath(), envelope.getBytes(StandardCharsets.UTF_8), StandardOpenOption.TRUNCATE_EXISTING,
				StandardOpenOption.CREATE);
		BackendStandIn backend = new BackendStandIn(dir);
		backend.start();
		// The app is pointed at the backend before returning, so screens opened afterwards use it.
		AppHost.pointAppAt(backend);
		return backend;
	}

	/** The view of a step fragment (tagged with its index); the steps lie stacked in their container */
	static View step(Activity screen, int index) {
		// Step fragments are tagged with their index as a string, so step 0 is found under "0".
		return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
	}

	static void type(View screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Clicks after the app's 500 ms click filter has passed */
	static void click(View screen, int id) throws InterruptedException {
		// Each call waits 600 ms of real time, which makes click-heavy tests slow.
		Thread.sleep(600);
		screen.findViewById(id).performClick();
	}

	static String toast() {
		// The latest toast's view is read as a TextView; only the most recent toast is visible, so
		// callers check it right after each click.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
