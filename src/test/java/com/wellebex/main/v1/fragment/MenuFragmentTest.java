/*
 * Opens the phone item of the home menu and checks that the dialog lists the hospital phone
 * numbers the backend returned.
 */
package com.wellebex.main.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void phoneItemShowsTheHospitalPhoneList() throws Exception {
		backend = AppHost.startBackend();
		Activity host = MainActivityTest.startHome(backend);
		// The phone list was requested while home loaded, before any click.
		assertNotNull(backend.lastRequest("60170-101"));

		Thread.sleep(600);
		host.findViewById(R.id.wellebex_menu_id_phone).performClick();
		// A new AppHost is used only to settle the main looper.
		new AppHost().settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.wellebex_ui_dialog_list);
		assertEquals(3, list.getCount());
		// getView(1, null, list) builds row 1 fresh from the adapter instead of reading a shown
		// child, so the check does not depend on the list being laid out.
		TextView number = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.menuPhoneNum);
		assertEquals("023-49885678", number.getText().toString());
	}
}
