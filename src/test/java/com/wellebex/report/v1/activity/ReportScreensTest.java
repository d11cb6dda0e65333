/*
 * Drives the report lookup flow against a BackendStandIn. Each test first writes a Code 128
 * barcode image under CameraPreview's preference key, then opens the 报告查询 tile from the home
 * screen and presses scan. It then checks which screen the scanner's answer leads to. start() runs
 * before each test and starts the backend, points the app at it and logs in. stop() exits the
 * app's activities and lets queued work settle before it shuts the backend down.
 */
package com.wellebex.report.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;
import com.wellebex.zxing.camera.CameraPreview;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Native graphics mode gives bitmaps real pixel data, so the barcode picture written in camera()
 * can be decoded rather than read as blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportScreensTest {

	/**
	 * Holds the barcode PNG; the rule gives each test a fresh folder, so the fixed file name in
	 * camera() never collides.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		// The app is pointed at this test's backend before logging in, so the session is set up
		// against the same backend the assertions read.
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
	}

	@After
	public void stop() throws Exception {
		// Activities are closed and the looper settled while the backend is still up; the backend
		// is shut down last.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void scannedReportCodeGoesToTheServerAndItsReportShows() throws Exception {
		// The picture has to be stored before the scan starts, since the scanner reads it when it
		// opens.
		camera("R2405200317");
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "报告查询"));
		Activity patient = host.current();
		assertEquals(ReportPatientActivity.class, patient.getClass());

		Activity result = scan(patient);
		// The text encoded in the barcode reaches the backend unchanged as the "code" field of the
		// 60230-100 request body.
		assertEquals("R2405200317", new JSONObject(backend.lastRequest("60230-100").body).getString("code"));
		assertEquals(ReportScanningResultActivity.class, result.getClass());
		assertTrue(result.getIntent().getStringExtra("reportScanningContent").contains("抗缪勒管激素(AMH)"));
	}

	@Test
	public void aCodeWithoutReportLeadsToTheNoResultPage() throws Exception {
		// A code the backend's data holds no report for.
		camera("R2405209999");
		click(tile(MainActivityTest.startHome(backend), "报告查询"));
		Activity none = scan(host.current());
		assertEquals(ReportScanningNoResultActivity.class, none.getClass());
		assertTrue(AppHost.screenTexts(none).contains("未查到该条码的报告，报告可能尚未出具"));
	}

	/** The scan button, the scanner reading the camera's picture, and its answer back to the patient page */
	private Activity scan(Activity patient) throws Exception {
		// Only activities created after this registration are recorded, so the first entry is the
		// scanner opened by the click below.
		List<Activity> created = new ArrayList<>();
		((Application) app).registerActivityLifecycleCallbacks(new Created(created));
		click(patient.findViewById(R.id.reportBtnScanning));
		Intent sent = shadowOf(patient).getNextStartedActivityForResult().intent;
		Activity scanner = created.get(0);
		assertEquals(ReportScanningActivity.class, scanner.getClass());
		// After settling, the scanner has already read the picture, set its result and begun
		// finishing; its result code and data are read from its shadow.
		assertTrue(scanner.isFinishing());
		// starting it resolved the intent in place; the request is kept under the intent as sent
		shadowOf(patient).receiveResult(sent.setComponent(null), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// Settling lets the patient page handle the result and open either the result page or the
		// no-result page, which host.current() then returns.
		host.settle();
		return host.current();
	}

	/** A Code 128 barcode of the text, drawn by zxing's writer, as the camera stand-in's picture */
	private void camera(String code) throws Exception {
		// Encodes the text as a 480×160 matrix in which a true bit marks a bar.
		BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 480, 160);
		BufferedImage image = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bars.getWidth(); x++) {
			for (int y = 0; y < bars.getHeight(); y++) {
				// Bars become black pixels and gaps white, giving the scanner plain contrast to
				// read.
				image.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = folder.newFile("barcode.png");
		ImageIO.write(image, "png", png);
		// commit() writes synchronously, so the path is stored before any screen reads it.
		app.getSharedPreferences(CameraPreview.PREFS, Context.MODE_PRIVATE).edit().putString(CameraPreview.KEY, png.getPath()).commit();
	}

	/** Keeps the activities created */
	private static class Created implements Application.ActivityLifecycleCallbacks {
		/**
		 * The list belongs to the caller of scan(); this callback only appends to it.
		 */
		private final List<Activity> list;

		Created(List<Activity> list) {
			this.list = list;
		}

		public void onActivityCreated(Activity activity, Bundle state) {
			list.add(activity);
		}

		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}

	/**
	 * After waiting out the click guard, settle() runs queued work so host.current() is the screen
	 * the click opened.
	 */
	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	/**
	 * Searches the touchable views of the whole window for one that contains a mainNaviTitle label
	 * whose text equals the title, returning the first match; contentEquals compares the label's
	 * CharSequence as text. If no tile matches, the test fails with the title named.
	 */
	private static View tile(Activity activity, String title) {
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
