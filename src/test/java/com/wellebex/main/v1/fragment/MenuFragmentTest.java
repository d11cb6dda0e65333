package com.wellebex.main.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

	/** Test-only drawer stand-in until MainActivity (h4-home) hosts the menu */
	public static class Host extends WellebexBaseActivity {
		@Override
		protected int getLayoutId() {
			return R.layout.wellebex_activity_statement_v1;
		}

		@Override
		protected void initLayout() {
			getSupportFragmentManager().beginTransaction().add(R.id.wellebexWholeView, new MenuFragment()).commit();
		}
	}

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void phoneItemShowsTheHospitalPhoneList() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		new AppHost().settle();
		assertNotNull(backend.lastRequest("60170-101"));

		host.findViewById(R.id.wellebex_menu_id_phone).performClick();
		new AppHost().settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.wellebex_ui_dialog_list);
		assertEquals(3, list.getCount());
		TextView number = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.menuPhoneNum);
		assertEquals("023-49885678", number.getText().toString());
	}
}
