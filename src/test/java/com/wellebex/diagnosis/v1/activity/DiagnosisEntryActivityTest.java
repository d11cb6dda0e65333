/*
 * Drives the diagnosis entry screen through its three steps against the backend from
 * AppHost.startBackend: confirm the patient, describe the symptoms with a duration, then other
 * information with history lists. The last click submits request 60240-110. open() starts the
 * screen by action with bizType, bizId, patId and pcId, and stop() exits every activity, settles,
 * then shuts the backend. next() waits out the app's click guard before each click, and toast()
 * reads the newest toast.
 */
package com.wellebex.diagnosis.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisEntryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;
	private Activity entry;

	/** The entry as OrderStatusConfig.onComplaint opens it for a registration */
	@Before
	public void open() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		// The screen is matched by its action inside this package. NEW_TASK is required because
		// the start comes from the application context rather than an activity.
		app.startActivity(new Intent(app.getPackageName() + ".diagnosis.v1.DiagnosisEntryActivity").setPackage(app.getPackageName())
				.putExtra("bizType", 1).putExtra("bizId", 880001L).putExtra("patId", 30002L).putExtra("pcId", 40002L)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Settling runs the pending work so the first page shows its loaded data before current()
		// picks the top activity.
		host.settle();
		entry = host.current();
	}

	@After
	public void stop() throws Exception {
		// Activities are finished and settled before the backend stops, so no screen is still
		// talking to it.
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void threeStepsEndInTheSubmitWithTheHistoryEntered() throws Exception {
		assertEquals("确认就诊人", entry.getTitle().toString());
		// The patient's name shown on the first page comes from the backend's data.
		assertTrue(AppHost.screenTexts(entry).contains("张伟"));
		next();
		assertEquals("描述症状", entry.getTitle().toString());
		describe("下腹隐痛两周，月经推迟十天。");
		check("一个月内");
		next();
		assertEquals("其他信息", entry.getTitle().toString());
		// On the last step the next button reads 提交 and submits instead of advancing.
		assertEquals("提交", ((TextView) entry.findViewById(R.id.diagnosisEntryBtnNext)).getText().toString());

		// a past illness entered on the history list comes back to this page through the host
		entry.findViewById(R.id.medicalHistoryContianer).performClick();
		// The history list is started for result with request code 1001. That start is also taken
		// off the application's queue.
		IntentForResult list = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals(1001, list.requestCode);
		shadowOf(app).getNextStartedActivity();
		// The row is put into the local store before the result arrives, because RESULT_OK carries
		// no data intent and the page reads the store.
		NarrateSicknessShowResultDB row = new NarrateSicknessShowResultDB();
		row.setSicknessType(1);
		row.setSicknessName("多囊卵巢综合征");
		DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(row);
		shadowOf(entry).receiveResult(list.intent, Activity.RESULT_OK, null);
		assertEquals("多囊卵巢综合征", ((TextView) entry.findViewById(R.id.medicalHistoryDescribeTv)).getText().toString());
		// a later list left as it was keeps the page edited
		entry.findViewById(R.id.allergyContianer).performClick();
		IntentForResult allergies = shadowOf(entry).getNextStartedActivityForResult();
		shadowOf(app).getNextStartedActivity();
		shadowOf(entry).receiveResult(allergies.intent, Activity.RESULT_OK, null);
		assertTrue(((IDiagnosisSubmitObserver) ((FragmentActivity) entry).getSupportFragmentManager()
				.findFragmentById(R.id.diagnosisEntryContainer)).isEidted());

		next();
		// The last 60240-110 body carries the four extras from open() alongside the text, the
		// duration and the history entered.
		JSONObject sent = new JSONObject(backend.lastRequest("60240-110").body);
		assertEquals(1, sent.getInt("bizType"));
		assertEquals(880001L, sent.getLong("bizId"));
		assertEquals(30002L, sent.getLong("patId"));
		assertEquals(40002L, sent.getLong("pcId"));
		assertEquals("下腹隐痛两周，月经推迟十天。", sent.getString("diseaseDescribe"));
		assertEquals("一个月内", sent.getString("diseaseDuration"));
		assertEquals("多囊卵巢综合征", sent.getJSONArray("sicknessList").getJSONObject(0).getString("sicknessName"));
		// A successful submit shows the success string as a toast and finishes the screen.
		assertEquals(app.getString(R.string.wellebex_diagnosis_submit_success), toast());
		assertTrue(entry.isFinishing());
	}

	@Test
	public void symptomsPageNeedsTenToFifteenHundredCharactersAndADuration() throws Exception {
		next();
		// Cases run in order: empty text, 8 characters, 1501 characters, then valid text with no
		// duration chosen. Each one shows its own toast and leaves the screen on step two.
		String[][] cases = { { "", "请填写症状描述" }, { "月经推迟九天了吧", "症状描述不能少于10个字" },
				{ new String(new char[1501]).replace('\0', '痛'), "症状描述不能超过1500个字" }, { "下腹隐痛两周，月经推迟十天。", "请选择发病多久" } };
		for (String[] c : cases) {
			describe(c[0]);
			next();
			assertEquals(c[1], toast());
			assertEquals("描述症状", entry.getTitle().toString());
		}
		// No submit is sent while validation fails.
		assertNull(backend.lastRequest("60240-110"));

		// back steps to the first page; leaving from there with the text entered asks first
		entry.onBackPressed();
		assertEquals("确认就诊人", entry.getTitle().toString());
		entry.onBackPressed();
		assertFalse(entry.isFinishing());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	private void describe(String text) {
		((EditText) entry.findViewById(R.id.describeEt)).setText(text);
	}

	/**
	 * Finds the duration option by its visible text anywhere in the window and clicks the first
	 * match.
	 */
	private void check(String duration) {
		ArrayList<View> found = new ArrayList<>();
		entry.getWindow().getDecorView().findViewsWithText(found, duration, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private void next() throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		entry.findViewById(R.id.diagnosisEntryBtnNext).performClick();
		host.settle();
	}

	private static String toast() {
		// The toast's view is a TextView, so its text is read directly.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
