/*
 * Checks that a wrong captcha answer on the image-verification screen shows the server's message,
 * keeps the screen open and loads a new captcha. The screen is resolved from its intent action and
 * built with Robolectric. The captcha dialog it shows is then filled and confirmed. The backend's
 * recorded requests supply both the request bodies and the count of captcha loads.
 */
package com.wellebex.main.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageVerifyActivityTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void wrongCodeShowsTheServersMessageAndAFreshCaptcha() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app.getPackageName() + ".main.v1.ImageVerifyActivity").setPackage(app.getPackageName())
				.putExtra("VerifyErrorKeyUrl", "/1/60040/100").putExtra("VerifyErrorKeyType", "VerifyErrorValLogin");
		// Resolving the action through the package manager gives the class the manifest registers
		// for it, which may be a subclass of ImageVerifyActivity.
		String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		ImageVerifyActivity screen = (ImageVerifyActivity) Robolectric
				.buildActivity(Class.forName(cls).asSubclass(ImageVerifyActivity.class), intent).setup().get();
		AppHost host = new AppHost();
		host.settle();
		// The captcha loaded on start names the login kind passed in VerifyErrorKeyType.
		assertTrue(backend.lastRequest("60060-100").body.contains("LoginImage"));

		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getCustomView().findViewById(R.id.interceptEtImage)).setText("x7k2");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();

		assertTrue(backend.lastRequest("60060-101").body.contains("x7k2"));
		assertEquals("验证码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertFalse(screen.isFinishing());
		// Two captcha loads: one on start and a fresh one after the rejected code.
		assertEquals(2, countRequests("60060-100"));
	}

	private int countRequests(String op) {
		// Counts the recorded requests whose op matches; the result is 0 when there are none.
		int n = 0;
		for (BackendStandIn.Recorded r : backend.requests()) {
			n += r.op().equals(op) ? 1 : 0;
		}
		return n;
	}
}
