package com.wellebex.main.v1.popupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchHosPopupWindowTest {

	@Test
	public void pickingTheSecondHospitalStoresItAndRestartsThroughTheLauncher() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// as MainActivity's toolbar title does
		String[] parts = home.getString(R.string.wellebex_toolbar_main_hint).split("\\|");
		SwitchHosPopupWindow popup = new SwitchHosPopupWindow(home, parts[0], parts);
		popup.showAsDropDown(home.getWindow().getDecorView());

		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		assertEquals(2, list.getCount());
		list.performItemClick(null, 1, 1);

		assertEquals("2", WellebexServerManager.getWellebexHosId());
		assertEquals("2", DebugConfig.getServerConfig(home, "wellebexServerHosId"));
		Intent restart = shadowOf(home).getNextStartedActivity();
		assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals("com.wellebex.main.v1.activity.SplashActivity", restart.getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
