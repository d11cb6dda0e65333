package com.wellebex;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.server.BackendStandIn;

/**
 * The host's part of a start under Robolectric, and no more: backend stand-in, the app's debug-server
 * setting, launching the launcher activity, and running the main looper while following the activities
 * and services the app starts (each resolved through the manifest).
 */
public class AppHost {

	/** The HTTP servers; the push server (XMPP) is pointed at by the tests that start one */
	private static final String[] SERVER_KEYS = { "wellebexServerRest", "wellebexServerPublicRest",
			"wellebexServerUdb", "wellebexServerAuthUdb", "wellebexServerPay" };
	/**
	 * STEP_MS and QUIET_MS are main-looper clock time: 3000 ms of quiet is 12 steps of 250.
	 * NET_WAIT_MS is real time, per step.
	 */
	private static final long STEP_MS = 250, QUIET_MS = 3000, CAP_MS = 60000, NET_WAIT_MS = 5000;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every activity started, oldest first; finished ones are closed but stay in the list.
	 */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Start ids handed to startCommand, counted across all services, starting at 1.
	 */
	private int serviceStarts;

	/** The stand-in answering from stubs/server/data, started */
	public static BackendStandIn startBackend() throws IOException {
		BackendStandIn backend = new BackendStandIn(new File("stubs/server/data"));
		backend.start();
		return backend;
	}

	/** Copies the stand-in's data files (stubs/server/data, the top folder) into dir, for a test to change; returns dir */
	public static File copyData(File dir) throws IOException {
		// Only plain files at the top level are copied; subfolders are left out.
		for (File file : new File("stubs/server/data").listFiles()) {
			if (file.isFile()) {
				// Replaces existing files, so copying into the same dir twice is allowed.
				Files.copy(file.toPath(), new File(dir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return dir;
	}

	/** Debug-server switch on and every server set to the stand-in (the hos id stays as it is) */
	public static void pointAppAt(BackendStandIn backend) {
		Application app = RuntimeEnvironment.getApplication();
		DebugConfig.saveDebugServer(app, true);
		for (String key : SERVER_KEYS) {
			// Every HTTP key gets the same URL.
			DebugConfig.saveServerConfig(app, key, backend.url());
		}
	}

	/** Starts the MAIN/LAUNCHER activity the manifest names, then settles */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		if (!start(intent)) {
			throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
		}
		settle();
		return current();
	}

	/** Runs the app until it rests: nothing started and no request in flight for QUIET_MS of clock, or CAP_MS */
	public void settle() {
		ShadowApplication shadowApp = shadowOf(app);
		long quiet = 0;
		for (long t = 0; t < CAP_MS && quiet < QUIET_MS; t += STEP_MS) {
			// Sampled before the wait, so a request in flight at the start of the step still
			// counts as busy even if it ends during awaitNet.
			boolean busy = netBusy();
			awaitNet();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
			Intent next;
			// Drains the activities started during this step; one that resolves to nothing does
			// not count as busy.
			while ((next = shadowApp.getNextStartedActivity()) != null) {
				busy |= start(next);
			}
			while ((next = shadowApp.getNextStartedService()) != null) {
				busy |= startService(next);
			}
			busy |= closeFinished();
			// Any activity resets the quiet count; at worst the loop runs 60000 / 250 = 240 steps.
			quiet = busy ? 0 : quiet + STEP_MS;
		}
	}

	/** The newest activity started that isn't finishing */
	public Activity current() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		// If every activity is finishing, the newest is returned anyway; with none started, null.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	/** Texts of the shown TextViews in the activity's window, in view order */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	/** Draws the activity's decor view (at 1080x1920 if it has no size) into a PNG file */
	public static void screenshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A view never laid out has size 0, and createBitmap throws on a 0 width or height.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 1080, 1920);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The result of mkdirs is ignored; the FileOutputStream fails if the folder is still
		// missing.
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is not visible; empty texts are skipped.
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	/** Starts the activity the intent resolves to; false when it resolves to nothing */
	private boolean start(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null || info.activityInfo == null) {
			return false;
		}
		// The activity gets its own copy of the intent; setup runs it through resume and makes it
		// visible.
		activities.add(Robolectric.buildActivity(load(info.activityInfo.name, Activity.class), new Intent(intent)).setup());
		return true;
	}

	private boolean startService(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null || info.serviceInfo == null) {
			return false;
		}
		Robolectric.buildService(load(info.serviceInfo.name, Service.class), intent).create()
				.startCommand(0, ++serviceStarts);
		return true;
	}

	/** Takes finishing activities through pause, stop and destroy, as the system would */
	private boolean closeFinished() {
		boolean changed = false;
		for (ActivityController<? extends Activity> c : activities) {
			// The isDestroyed check closes each activity once, however many steps it stays
			// finishing.
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
				changed = true;
			}
		}
		return changed;
	}

	/** Waits (real time, at most NET_WAIT_MS) until no CloudUtil worker thread is running */
	private static void awaitNet() {
		long end = System.currentTimeMillis() + NET_WAIT_MS;
		// Polls every 20 ms of real time; an interrupt ends the wait early.
		while (netBusy() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static boolean netBusy() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only threads named exactly "wellebex-net" are waited for.
			if ("wellebex-net".equals(t.getName()) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private static <T> Class<? extends T> load(String name, Class<T> type) {
		try {
			// asSubclass throws ClassCastException when the class named is not of the given type.
			return Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("manifest names a missing class: " + name, e);
		}
	}
}
