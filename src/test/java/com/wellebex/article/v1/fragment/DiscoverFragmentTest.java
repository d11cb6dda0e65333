/*
 * Opens the home screen against the backend and taps the second item of the bottom bar. It then
 * checks that the article WebView loaded the discover page under the backend's URL with hosId=1
 * appended, and that its client is ModuleAdvertWebClient.
 */
package com.wellebex.article.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.article.v1.web.ModuleAdvertWebClient;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void discoverTabLoadsThePageTheSysConfigNamesWithTheBridge() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		// The pause keeps the tap out of the 500 ms window in which the app ignores a click.
		Thread.sleep(600);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		WebView web = ((CustomWebView) home.findViewById(R.id.articleWebView)).getWebView();
		// The host part comes from the backend's URL, so it differs on every run; the query
		// hosId=1 is what the test expects the app to append.
		assertEquals(backend.url() + "/web/discover.html?hosId=1", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof ModuleAdvertWebClient);
	}
}
