/*
 * Tests the registration screen's four steps against a local backend. Step 0 takes the phone and
 * an optional invite code, checks both with the backend and sends a code; it is then removed. Step
 * 1 takes the SMS code, or asks for a voice code. Step 2 takes the password and sends the
 * registration, after which the new user is logged in with the token from the backend. Step 3
 * shows success and can close the screen. The second test shows that each local rule, and a phone
 * the backend reports as registered, keep the flow at step 0.
 */
package com.wellebex.user.v1.activity;

import static com.wellebex.user.v1.activity.UserLoginActivityTest.click;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.startLogin;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.step;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.toast;
import static com.wellebex.user.v1.activity.UserLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.server.BackendStandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void registerThroughTheFourStepsLogsTheNewUserIn() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		AppHost host = new AppHost();
		Activity register = openRegister(host);

		type(step(register, 0), R.id.userEtPhone, "13983001234");
		type(step(register, 0), R.id.userEtInviteCode, "YC2024");
		click(step(register, 0), R.id.userBtnNext);
		host.settle();
		// The invite code is checked through 60060-104 and the phone through 60060-105, both
		// triggered by a single click.
		assertTrue(backend.lastRequest("60060-104").body.contains("YC2024"));
		assertTrue(backend.lastRequest("60060-105").body.contains("13983001234"));
		// The screen shows the phone in full-width digits.
		assertTrue(AppHost.screenTexts(register).contains("验证码已发送至手机１３９８３００１２３４"));
		// the step left behind is taken away
		assertNull(((FragmentActivity) register).getSupportFragmentManager().findFragmentByTag("0"));

		click(step(register, 1), R.id.userTvVoiceCode);
		host.settle();
		assertTrue(backend.lastRequest("60060-106").body.contains("13983001234"));
		// Asking for a voice code adds exactly one view to the voice-code container.
		assertEquals(1, ((ViewGroup) step(register, 1).findViewById(R.id.userVoiceCodeContainer)).getChildCount());

		type(step(register, 1), R.id.userEtSms, "246810");
		click(step(register, 1), R.id.userBtnNext);
		host.settle();
		type(step(register, 2), R.id.userEtPsw, "jiai2024");
		type(step(register, 2), R.id.userEtConfirmPsw, "jiai2024");
		click(step(register, 2), R.id.userBtnFin);
		host.settle();

		String body = backend.lastRequest("60060-108").body;
		assertTrue(body.contains("246810") && body.contains("jiai2024") && body.contains("YC2024"));
		// The login that follows registration carries the token returned by the registration
		// answer.
		assertTrue(backend.lastRequest("60090-101").body.contains("alt-13800238899-3b7e"));
		assertTrue(WellebexUserManager.isUserRealLogined());
		assertTrue(AppHost.screenTexts(register).contains("注册成功"));

		// Step 3 is shown after success; its add-after button closes the screen without waiting
		// for further work.
		click(step(register, 3), R.id.userRegBtnAddAfter);
		assertTrue(register.isFinishing());
	}

	@Test
	public void registeredPhoneAndStepRulesStopAtTheirStep() throws Exception {
		// Operation 60060-102 answers with flag true, so the phone is reported as already
		// registered.
		backend = UserLoginActivityTest.startBackendWith(folder.getRoot(), "60060-102",
				"{\"code\":\"0\",\"msg\":\"\",\"nowTime\":\"2024-05-20 09:30:00\",\"data\":{\"flag\":true}}");
		AppHost host = new AppHost();
		Activity register = openRegister(host);

		String[][] cases = { { "", "", "请输入手机号" }, { "1398300123", "", "手机号格式不正确" },
				{ "13983001234", "YC20240520A", "邀请码不正确" } };
		for (String[] c : cases) {
			type(step(register, 0), R.id.userEtPhone, c[0]);
			type(step(register, 0), R.id.userEtInviteCode, c[1]);
			click(step(register, 0), R.id.userBtnNext);
			assertEquals(c[2], toast());
		}
		// None of the three local refusals made a request.
		assertTrue(backend.requests().isEmpty());

		// With the invite code cleared, the valid phone passes the local rules and reaches the
		// registration check.
		type(step(register, 0), R.id.userEtInviteCode, "");
		click(step(register, 0), R.id.userBtnNext);
		host.settle();
		assertEquals("该手机号已注册，请直接登录", toast());
		// The check refuses the phone, so no code is sent and step 1 is never added.
		assertNull(backend.lastRequest("60060-105"));
		assertNull(((FragmentActivity) register).getSupportFragmentManager().findFragmentByTag("1"));
	}

	/** From the login screen's register button */
	private static Activity openRegister(AppHost host) throws Exception {
		Activity login = startLogin();
		click(login.getWindow().getDecorView(), R.id.userBtnReg);
		host.settle();
		Activity register = host.current();
		assertEquals(UserRegisterActivity.class, register.getClass());
		return register;
	}
}
