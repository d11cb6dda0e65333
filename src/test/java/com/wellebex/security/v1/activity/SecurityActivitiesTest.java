/*
 * Robolectric tests that drive the app's security screens: the security centre opened from the
 * home tab, the gesture check with its login-password fallback, the password change, the
 * secret-question setup, and setting a gesture that later locks the app after it returns from the
 * background. Each test starts a BackendStandIn, which stop() shuts down, and logs in through
 * UserScreensTest. Screens are reached in one of two ways: through the app's own start path, read
 * back with AppHost.settle and current, or by building them straight from an intent with build()
 * so the test controls their lifecycle. Results between screens are passed by hand:
 * startedForResult takes the intent a screen launched, build creates the target, and
 * shadowOf(...).receiveResult hands the result back.
 */
package com.wellebex.security.v1.activity;

import static com.wellebex.ui.patternview.PatternViewTest.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.patternview.PatternUtils;
import com.wellebex.ui.patternview.PatternView;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SecurityActivitiesTest {

	/**
	 * Each test gets its own folder, so a reply file edited for one test does not affect the
	 * others.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The Robolectric application is used to send the broadcast, start and resolve actions, and
	 * reach the shadowed ActivityManager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	/**
	 * Each test assigns this itself, one of them from an edited data folder, and stop() relies on
	 * it being set.
	 */
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void centreFromMyTabOpensItsEntriesAndIdentityCheckLetsTheGestureGo() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		host.settle();
		click(home, R.id.userCenterTvSecurity);
		host.settle();
		Activity centre = host.current();
		assertEquals(SecurityMainActivity.class, centre.getClass());
		click(centre, R.id.securityMainTvPsw);
		host.settle();
		assertEquals(SecurityPswActivity.class, host.current().getClass());
		// The clicks keep going to the centre's own views while another screen is on top, and each
		// click still starts its own screen.
		click(centre, R.id.securityMainTvGesture);
		host.settle();
		assertEquals(SecurityGestureMainActivity.class, host.current().getClass());
		click(centre, R.id.securityMainTvSecret);
		host.settle();
		assertEquals(SecuritySecretMainActivity.class, host.current().getClass());

		// a gesture is set; its check screen's "forgot" link asks for the login password instead
		SharedPreferencesUtil.setData("securityGesture_10086", PatternUtils.patternToSha1String(PatternUtils.stringToPattern("0125")));
		// a wrong draw, then the screen left and opened again: the attempts left count on
		draw(build(action("SecurityGestureValiActivity")).get().findViewById(R.id.securityGesturePvVali), 3, 4, 5, 8);
		// This second instance shares the stored attempt count with the one built before it. One
		// wrong draw on each leaves 3, matching the allowance of 5 that the lock test shows (4
		// left after one miss).
		Activity vali = build(action("SecurityGestureValiActivity")).get();
		draw(vali.findViewById(R.id.securityGesturePvVali), 3, 4, 5, 8);
		assertEquals("手势密码错误，还可以输入3次", text(vali, R.id.securityGestureTvHint));
		click(vali, R.id.securityGestureTvForget);
		// The auth screen is not started by Robolectric here, so its intent is taken and built
		// below.
		Intent sent = startedForResult(vali);
		assertEquals(1, sent.getIntExtra("securityUserAuthType", 0));
		// The auth screen is built from a copy, so sent is left as it was for the later
		// receiveResult.
		Activity auth = build(new Intent(sent)).get();
		// Submitting with an empty password only shows a toast.
		click(auth, R.id.securityAuthBtnSubmit);
		assertEquals("请输入登录密码", UserScreensTest.toast());
		((EditText) auth.findViewById(R.id.securityAuthTvPsw)).setText("jiai2024");
		click(auth, R.id.securityAuthBtnSubmit);
		host.settle();
		// lastRequest picks the newest request for an operation code, and the typed password must
		// appear in its body.
		assertTrue(backend.lastRequest("60080-100").body.contains("jiai2024"));
		assertTrue(auth.isFinishing());
		// Only the auth screen's result code is handed back, with no data intent. That code alone
		// is enough for vali to finish.
		shadowOf(vali).receiveResult(sent, shadowOf(auth).getResultCode(), null);
		assertTrue(vali.isFinishing());
		// A passed identity check deletes the stored gesture hash and resets the per-user attempt
		// counter to 0.
		assertNull(SharedPreferencesUtil.getXmlStringData("securityGesture_10086"));
		// the identity check gives the attempts back
		assertEquals(0, SharedPreferencesUtil.getXmlIntData("securityGestureValiTimes_10086"));
	}

	@Test
	public void passwordChangeChecksTheNewPasswordThenTheOldAtTheServerThenAsksForLogin() throws Exception {
		// the stand-in's data with the change refused (wrong old password), then the file put back
		File data = folder.newFolder("data");
		// copyData fills the folder with the backend's reply files, so one of them can be
		// overwritten below.
		AppHost.copyData(data);
		File change = new File(data, "60060-116.json");
		// The password-change reply now carries code 1003 and null data, a refusal the app must
		// report without logging out.
		Files.write(change.toPath(), "{\"code\":\"1003\",\"msg\":\"原密码不正确\",\"nowTime\":\"2024-05-20 09:30:00\",\"data\":null}".getBytes("UTF-8"));
		// The backend is built on the edited folder, so it serves the refusal.
		backend = new BackendStandIn(data);
		backend.start();
		// pointAppAt sends the app's requests to this backend.
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
		Activity centre = open("SecurityMainActivity");
		click(centre, R.id.securityMainTvPsw);
		host.settle();
		Activity psw = host.current();

		// The first two fills fail the local checks (the confirmation differs, then the new
		// password equals the old one), so no request is sent.
		fill(psw, "jiai2024", "jiai2025", "jiai2052");
		assertEquals("两次输入的新密码不一致", UserScreensTest.toast());
		fill(psw, "jiai2024", "jiai2024", "jiai2024");
		assertEquals("新密码不能与原密码相同", UserScreensTest.toast());
		assertNull(backend.lastRequest("60060-116"));
		fill(psw, "jiai2024", "jiai2025", "jiai2025");
		host.settle();
		// The third fill passes the local checks and reaches the server, which refuses it. The
		// user stays logged in and on the same screen.
		assertTrue(backend.lastRequest("60060-116").body.contains("jiai2024"));
		assertTrue(WellebexUserManager.isUserRealLogined());
		assertEquals(psw, host.current());

		// The original reply is copied back over the edited file, and the running backend is
		// expected to answer the next request with it.
		Files.copy(new File("stubs/server/data/60060-116.json").toPath(), change.toPath(), StandardCopyOption.REPLACE_EXISTING);
		fill(psw, "jiai2024", "jiai2025", "jiai2025");
		host.settle();
		// An accepted change logs the user out and ends on the login screen.
		assertFalse(WellebexUserManager.isUserRealLogined());
		assertEquals("UserLoginActivity", host.current().getClass().getSimpleName());
	}

	@Test
	public void questionsChosenFromTheServerListAreSavedAfterIdentityCheck() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
		Activity main = open("SecuritySecretMainActivity");
		// The toggle is off and the question list is hidden because no questions are set yet.
		assertFalse(((ToggleButton) main.findViewById(R.id.securitySecretTbSwitch)).isToggleOn());
		assertEquals(View.GONE, main.findViewById(R.id.securitySecretLLContainer).getVisibility());
		// no questions set yet: switching on asks for the password first
		click(main, R.id.securitySecretTbSwitch);
		host.settle();
		Activity auth = host.current();
		((EditText) auth.findViewById(R.id.securityAuthTvPsw)).setText("jiai2024");
		click(auth, R.id.securityAuthBtnSubmit);
		host.settle();
		// The set screen opens only after the password check succeeds.
		Activity set = host.current();
		assertEquals(SecuritySecretSetActivity.class, set.getClass());

		TextView first = set.findViewById(R.id.securitySecretSetQuestion);
		assertEquals("您母亲的姓名是？", first.getText().toString());
		click(set, R.id.securitySecretSetQuestion);
		Intent sent = startedForResult(set);
		// The choose screen is built from a copy of the intent for the same reason as the auth
		// screen.
		Activity choose = build(new Intent(sent)).get();
		// the row's own question and the three not in use
		assertEquals("[选择密保问题, 您母亲的姓名是？, 您小学班主任的名字是？, 您的出生地是？, 您最喜欢的一本书是？]",
				AppHost.screenTexts(choose).toString());
		// The wait covers the app's 500 ms click guard before the row is tapped directly.
		Thread.sleep(600);
		((ViewGroup) choose.findViewById(R.id.securitySecretLLContainer)).getChildAt(4).performClick();
		// The result code and result intent are passed back by hand, and the chosen text replaces
		// the first row's question.
		shadowOf(set).receiveResult(sent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("您的出生地是？", first.getText().toString());

		// With no answers typed, submitting shows a toast and sends nothing.
		set.findViewById(R.id.toolbarSubmitBtn).performClick();
		assertEquals("请填写全部密保问题的答案", UserScreensTest.toast());
		ViewGroup rows = set.findViewById(R.id.securitySecretLLContainer);
		// Answers fill rows 0 to 2 in order. answer1 therefore belongs to row 0, whose question is
		// now SQ05, and row 3 keeps SQ03.
		String[] answers = { "重庆永川", "李建国", "3月8日" };
		for (int i = 0; i < 3; i++) {
			((EditText) rows.getChildAt(i).findViewById(R.id.securitySecretSetAnswer)).setText(answers[i]);
		}
		set.findViewById(R.id.toolbarSubmitBtn).performClick();
		host.settle();
		String saved = backend.lastRequest("60080-102").body;
		assertTrue(saved, saved.contains("\"questionId1\":\"SQ05\"") && saved.contains("\"answer1\":\"重庆永川\"")
				&& saved.contains("\"questionId3\":\"SQ03\""));
		// After the questions are saved, a second request turns the feature on with status 1.
		assertTrue(backend.lastRequest("60080-105").body.contains("\"status\":1"));
		assertTrue(set.isFinishing());
	}

	@Test
	public void gestureSetByDrawingTwiceLocksAfterBackgroundAndWrongPatternsEndInLogin() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		// the splash starts GestureService
		MainActivityTest.startHome(backend);
		// the gesture screen is driven by hand: it is paused and resumed around the set screen
		ActivityController<? extends Activity> mainCtl = build(action("SecurityGestureMainActivity"));
		Activity main = mainCtl.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.wellebexNoticeView).getVisibility());
		click(main, R.id.securityGestureTbSwitch);
		// Clicking the toggle starts the set screen through the application, so its intent is read
		// there and built.
		Activity set = build(shadowOf(app).getNextStartedActivity()).get();
		PatternView pad = set.findViewById(R.id.securityGesturePvSet);
		// Three points fall under the 4-point minimum. Then 0-1-2-5 is accepted as the first draw,
		// 0-1-2-4 fails to match it, and 0-1-2-5 again completes the setup.
		draw(pad, 0, 1, 2);
		assertEquals("至少连接4个点，请重新绘制", text(set, R.id.securityGestureTvHint));
		draw(pad, 0, 1, 2, 5);
		assertEquals("请再次绘制手势密码", text(set, R.id.securityGestureTvHint));
		draw(pad, 0, 1, 2, 4);
		assertEquals("与上次绘制不一致，请重新绘制", text(set, R.id.securityGestureTvHint));
		draw(pad, 0, 1, 2, 5);
		assertEquals("手势密码设置成功", UserScreensTest.toast());
		assertTrue(set.isFinishing());
		// The gesture is stored as the SHA-1 string of pattern "0125" under the logged-in user's
		// key.
		assertEquals(PatternUtils.patternToSha1String(PatternUtils.stringToPattern("0125")),
				SharedPreferencesUtil.getXmlStringData("securityGesture_10086"));
		// The main screen picks up the stored gesture on resume, which turns its toggle on.
		mainCtl.pause().resume();
		assertTrue(((ToggleButton) main.findViewById(R.id.securityGestureTbSwitch)).isToggleOn());

		// home key: the app goes to the background, and comes back after the 5 s that the service
		// measures by the wall clock (wellebex_security_sleep_interval_time)
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		// ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is the home-key signal the app listens
		// for.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Idling the main looper delivers the broadcast before the departure time is taken.
		shadowOf(Looper.getMainLooper()).idle();
		long away = System.currentTimeMillis();
		host.settle();
		// With the process reported as background, no activity is current.
		assertNull(host.current());
		// The sleep ends 5.1 s after leaving, 100 ms past the 5 s interval. Math.max keeps the
		// sleep from going negative if settling already took that long.
		Thread.sleep(Math.max(0, away + 5100 - System.currentTimeMillis()));
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		host.settle();
		Activity locked = host.current();
		assertEquals(SecurityGestureLockedActivity.class, locked.getClass());

		PatternView lockPad = locked.findViewById(R.id.securityGesturePvVali);
		// The draw 0-1-2-4 differs from 0125, so 4 attempts are left.
		draw(lockPad, 0, 1, 2, 4);
		assertEquals("手势密码错误，还可以输入4次", text(locked, R.id.securityGestureTvTitle));
		// the app killed and started again: the attempts left count on
		Activity relaunched = build(action("SecurityGestureLockedActivity")).get();
		lockPad = relaunched.findViewById(R.id.securityGesturePvVali);
		draw(lockPad, 3, 4, 5, 8);
		assertEquals("手势密码错误，还可以输入3次", text(relaunched, R.id.securityGestureTvTitle));
		// Three more misses use up the remaining 3, five in all.
		for (int i = 0; i < 3; i++) {
			draw(lockPad, 3, 4, 5, 8);
		}
		host.settle();
		assertFalse(WellebexUserManager.isUserRealLogined());
		// the forgotten gesture goes with the user
		assertNull(SharedPreferencesUtil.getXmlStringData("securityGesture_10086"));
		// Both lock-screen instances finish when the user is logged out.
		assertTrue(locked.isFinishing() && relaunched.isFinishing());
		assertEquals("UserLoginActivity", host.current().getClass().getSimpleName());
	}

	/** The app's process as the system reports it */
	private void setImportance(int importance) {
		// setProcesses makes the shadowed ActivityManager report this single entry. Its importance
		// is the only field set.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
	}

	private Intent action(String name) {
		// The action is the package name, then ".security.v1.", then the screen name. setPackage
		// limits resolution to this app.
		return new Intent(app.getPackageName() + ".security.v1." + name).setPackage(app.getPackageName());
	}

	/** The activity the intent resolves to through the manifest, created and resumed */
	private ActivityController<? extends Activity> build(Intent intent) throws Exception {
		// Resolution goes through the manifest, so only declared actions work. setup() carries the
		// activity through create to resume and makes it visible.
		String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup();
	}

	/** The intent the activity started for a result (taken from the host, so it stays for receiveResult) */
	private Intent startedForResult(Activity from) {
		// The application-level start record is consumed, so later getNextStartedActivity calls do
		// not return it. peek leaves the for-result record on the activity.
		shadowOf(app).getNextStartedActivity();
		return shadowOf(from).peekNextStartedActivityForResult().intent;
	}

	/** Starts the action as the app does and lets it load */
	private Activity open(String name) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context.
		app.startActivity(action(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** Types the three passwords and submits */
	private static void fill(Activity psw, String old, String created, String confirm) throws InterruptedException {
		((EditText) psw.findViewById(R.id.securityPswTvOld)).setText(old);
		((EditText) psw.findViewById(R.id.securityPswTvNew)).setText(created);
		((EditText) psw.findViewById(R.id.securityPswTvConfirm)).setText(confirm);
		// click() waits out the click guard first, so repeated fills are not dropped.
		click(psw, R.id.securityPswBtnSubmit);
	}

	private static void click(Activity activity, int id) throws InterruptedException {
		// the app ignores a click within 500 ms of the previous one
		Thread.sleep(600);
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
