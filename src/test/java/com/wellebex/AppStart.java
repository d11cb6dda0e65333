package com.wellebex;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

/**
 * The start (mvn -q -Pstart test): the app from its launcher against the backend stand-in, through the welcome
 * pages and the home screen's first-run guide as a user would; prints the resumed activity and its texts, and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AppStart {

	/**
	 * The first start of the app, followed as a user would take it. The backend is shut down in
	 * the finally block even when a step throws.
	 */
	@Test
	public void start() throws Exception {
		BackendStandIn backend = AppHost.startBackend();
		try {
			AppHost.pointAppAt(backend);
			AppHost host = new AppHost();
			host.launch();
			// What a user does on a first start: enter from the welcome pages, then tap away the home
			// screen's first-run guide
			View enter = host.current().findViewById(R.id.welcomeBtnSkip);
			// The welcome pages may not be shown, so the button can be missing; in that case
			// nothing is clicked.
			if (enter != null) {
				enter.performClick();
				host.settle();
			}
			ViewGroup drawer = host.current().findViewById(R.id.mainDrawerLayout);
			// While shown, the guide is the drawer's last child. Each click on its current page
			// moves it on, until the last child is no longer a JazzyViewPager.
			while (drawer != null && drawer.getChildAt(drawer.getChildCount() - 1) instanceof JazzyViewPager) {
				JazzyViewPager guide = (JazzyViewPager) drawer.getChildAt(drawer.getChildCount() - 1);
				guide.getChildAt(guide.getCurrentItem()).performClick();
				host.settle();
			}
			Activity activity = host.current();
			System.out.println("Resumed: " + activity.getClass().getName());
			for (String text : AppHost.screenTexts(activity)) {
				System.out.println("  " + text);
			}
			AppHost.screenshot(activity, new File("target/screen.png"));
		} finally {
			backend.shutdown();
		}
	}
}
