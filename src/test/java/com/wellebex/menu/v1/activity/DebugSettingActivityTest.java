/*
 * Edits the REST host, port and path on the debug-settings screen. It checks that the server
 * manager keeps its default address until the switch is clicked and the screen is finished. After
 * that the manager returns the https address assembled from the three edited fields.
 */
package com.wellebex.menu.v1.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingActivityTest {

	@Test
	public void editedRestServerIsUsedOnceSwitchedOnAndLeft() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val()).setPackage(app.getPackageName());
		// Resolving the menu action gives the class the manifest registers for the debug screen.
		String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity screen = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();

		((EditText) screen.findViewById(R.id.debugEtRestHost)).setText("rest.test.example");
		((EditText) screen.findViewById(R.id.debugEtRestPort)).setText("8080");
		((EditText) screen.findViewById(R.id.debugEtRestPath)).setText("/rest");
		// Typing into the fields alone leaves the address the manager returns unchanged.
		assertEquals("https://rest.hospitalcloud.example", WellebexServerManager.getWellebexRestServer());

		screen.findViewById(R.id.debugTbSwitch).performClick();
		screen.finish();
		assertEquals("https://rest.test.example:8080/rest", WellebexServerManager.getWellebexRestServer());
	}
}
