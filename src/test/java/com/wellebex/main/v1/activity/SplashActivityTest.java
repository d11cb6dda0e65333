/*
 * Covers the splash screen on first start. With a working backend it fetches two ops, stores
 * navigation items and a system config in the app database, and moves on to the welcome screen.
 * With a backend over an empty folder it shows a reload dialog instead. Once the data is copied
 * into that folder, confirming the dialog moves on.
 */
package com.wellebex.main.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.wellebex.AppHost;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.netbus.v1.config.db.SysConfigDB;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void firstStartStoresMenuAndConfigThenShowsWelcome() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		AppHost host = new AppHost();
		host.launch();

		assertNotNull(backend.lastRequest("60010-105"));
		assertNotNull(backend.lastRequest("60010-111"));
		// Both stores are read back from the database the app's Ioc holds.
		assertTrue(Ioc.getIoc().getDb().findAll(Selector.from(NaviItemDB.class)).size() > 0);
		assertNotNull(Ioc.getIoc().getDb().findFirst(Selector.from(SysConfigDB.class)));
		assertEquals(WelcomeActivity.class, host.current().getClass());
	}

	@Test
	public void failedLoadOffersReloadThatMovesOnOnceTheServerAnswers() throws Exception {
		File data = folder.newFolder("data");
		// The backend reads from a freshly created, empty folder; with it the splash load ends in
		// the reload dialog.
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		AppHost host = new AppHost();
		host.launch();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
		assertEquals(SplashActivity.class, host.current().getClass());

		// Fills the folder the running backend reads, so the reload gets an answer without
		// restarting the backend.
		AppHost.copyData(data);
		((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		assertEquals(WelcomeActivity.class, host.current().getClass());
	}
}
