package com.wellebex.main.v1.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.AppHost;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.server.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchHosPopupWindowTest {

	@Test
	public void pickingTheSecondHospitalStoresItAndRestartsThroughTheLauncher() throws Exception {
		BackendStandIn backend = AppHost.startBackend();
		try {
			Activity home = MainActivityTest.startHome(backend);
			// the app ignores a click within 500 ms of the previous one (the welcome page's skip)
			Thread.sleep(600);
			((WellebexBaseActivity) home).getTitleView().performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup instanceof SwitchHosPopupWindow && popup.isShowing());

			ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
			assertEquals(2, list.getCount());
			list.performItemClick(null, 1, 1);

			assertEquals("2", WellebexServerManager.getWellebexHosId());
			assertEquals("2", DebugConfig.getServerConfig(home, "wellebexServerHosId"));
			Intent restart = shadowOf(home).getNextStartedActivity();
			assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
			assertEquals("com.wellebex.main.v1.activity.SplashActivity", restart.getComponent().getClassName());
			assertTrue(home.isFinishing());
		} finally {
			backend.shutdown();
		}
	}
}
