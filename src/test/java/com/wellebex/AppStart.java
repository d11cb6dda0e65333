package com.wellebex;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;

import com.wellebex.server.BackendStandIn;

/**
 * The start (mvn -q -Pstart test): the app from its launcher against the backend stand-in; prints the
 * resumed activity and its texts, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendStandIn backend = AppHost.startBackend();
		try {
			AppHost.pointAppAt(backend);
			AppHost host = new AppHost();
			host.launch();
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
