/*
 * Exercises the forgotten-password screens end to end against a local backend that records
 * requests by operation code. The forget screen is opened from the login screen, which carries the
 * typed phone into its first step. The code step leads to a patient-name screen, and that leads to
 * the new-password screen, which sends one request holding the name, code and password. Results
 * are then handed back by hand, innermost first, so that each screen finishes in turn. The second
 * test shows that an unregistered phone, and each new-password rule, stop the flow with a toast
 * before the next request.
 */
package com.wellebex.user.v1.activity;

import static com.wellebex.user.v1.activity.UserLoginActivityTest.click;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.open;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.startLogin;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.step;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.toast;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.server.BackendStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UserForgetPswActivityTest {

	/**
	 * Gives each test a fresh directory to hold its copy of the backend's answer files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void forgottenPasswordThroughThePatientCheckToANewPassword() throws Exception {
		// Operation 60060-102 is made to answer with flag true, which lets the phone pass step 0.
		// With the default data in the second test, the same phone gets the not-registered toast
		// instead.
		backend = UserLoginActivityTest.startBackendWith(folder.getRoot(), "60060-102",
				"{\"code\":\"0\",\"msg\":\"\",\"nowTime\":\"2024-05-20 09:30:00\",\"data\":{\"flag\":true}}");
		AppHost host = new AppHost();
		Activity forget = openForget(host);
		// The phone typed on the login screen arrives prefilled in step 0.
		assertEquals("13800238899", ((TextView) step(forget, 0).findViewById(R.id.userEtPhone)).getText().toString());
		click(step(forget, 0), R.id.userBtnNext);
		host.settle();
		assertTrue(backend.lastRequest("60060-109").body.contains("13800238899"));

		type(step(forget, 1), R.id.userEtSms, "135790");
		click(step(forget, 1), R.id.userBtnNext);
		host.settle();
		Activity patient = host.current();
		assertEquals(UserForgetPatientActivity.class, patient.getClass());
		// The request code is taken now, because it is needed later to deliver the patient
		// screen's result to the forget screen.
		IntentForResult toPatient = shadowOf(forget).getNextStartedActivityForResult();

		type(patient.getWindow().getDecorView(), R.id.userTvPat, "李晓梅");
		click(patient.getWindow().getDecorView(), R.id.userBtnNext);
		host.settle();
		Activity modify = host.current();
		assertEquals(UserForgetModifyPswActivity.class, modify.getClass());
		IntentForResult toModify = shadowOf(patient).getNextStartedActivityForResult();

		View screen = modify.getWindow().getDecorView();
		type(screen, R.id.userEtPsw, "jiai2025");
		type(screen, R.id.userEtConfirmPsw, "jiai2025");
		click(screen, R.id.userBtnFin);
		host.settle();
		String body = backend.lastRequest("60060-115").body;
		assertTrue(body.contains("李晓梅") && body.contains("135790") && body.contains("jiai2025"));
		assertTrue(modify.isFinishing());

		// Robolectric does not pass results back by itself, so each finished screen's result code
		// is delivered to the screen that started it. Each delivery makes that parent finish as
		// well.
		shadowOf(patient).callOnActivityResult(toModify.requestCode, shadowOf(modify).getResultCode(), null);
		assertTrue(patient.isFinishing());
		shadowOf(forget).callOnActivityResult(toPatient.requestCode, shadowOf(patient).getResultCode(), null);
		assertTrue(forget.isFinishing());
	}

	@Test
	public void unregisteredPhoneAndNewPasswordRulesGiveTheirMessages() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		AppHost host = new AppHost();
		Activity forget = openForget(host);
		click(step(forget, 0), R.id.userBtnNext);
		host.settle();
		assertEquals("该手机号尚未注册", toast());
		// The refusal happens before the code request, so no 60060-109 request is recorded.
		assertNull(backend.lastRequest("60060-109"));

		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The new-password screen is opened directly, with the phone and code extras that the
		// earlier steps would supply.
		Activity modify = open(new Intent(pkg + ".user.v1.UserForgetModifyPswActivity").setPackage(pkg)
				.putExtra("userForPswPhoneNum", "13800238899").putExtra("userForPswSmsCode", "135790"));
		View screen = modify.getWindow().getDecorView();
		// Each row holds the password, the confirmation and the expected toast; the rules are
		// checked in this order, so an empty password is reported before a missing confirmation.
		String[][] cases = { { "", "", "请输入新密码" }, { "jiai2025", "", "请再次输入新密码" }, { "jiai2025", "jiai2052", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(screen, R.id.userEtPsw, c[0]);
			type(screen, R.id.userEtConfirmPsw, c[1]);
			click(screen, R.id.userBtnFin);
			assertEquals(c[2], toast());
		}
		// Pending work is allowed to run before asserting the absence of a request, so that a late
		// request would be caught.
		host.settle();
		assertNull(backend.lastRequest("60060-114"));
		assertFalse(modify.isFinishing());
	}

	/** From the login screen's forgotten-password link, with the phone typed there */
	private static Activity openForget(AppHost host) throws Exception {
		Activity login = startLogin();
		type(login.getWindow().getDecorView(), R.id.userTvName, "13800238899");
		click(login.getWindow().getDecorView(), R.id.userBtnFor);
		host.settle();
		Activity forget = host.current();
		assertEquals(UserForgetPswActivity.class, forget.getClass());
		return forget;
	}
}
