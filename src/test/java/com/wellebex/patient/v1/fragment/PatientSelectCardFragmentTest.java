/*
 * Drives the patient-and-card picker inside a minimal host activity against the test backend. It
 * checks the default patient shown after login, picks a second patient through the list screen and
 * chooses a card from a wheel dialog. It then confirms that the host's listener receives the
 * chosen patient and card only when search is pressed. Host keeps whatever onSelectPatient
 * receives, so its fields stay null until the picker calls it. Each click waits out the app's
 * click debounce and then settles pending work through AppHost, and the backend started in the
 * test is shut down after it.
 */
package com.wellebex.patient.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.patient.v1.activity.PatientListForSelectActivity;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientSelectCardFragmentTest {

	/** A host as the report, fee, queue and self-pay screens are: the picker its string names, in qPatientContainer */
	public static class Host extends WellebexBaseActivity implements IPatientSelectListener {
		/**
		 * Null until the picker reports a selection; the test reads it to tell whether the search
		 * button has fired yet.
		 */
		PatientInfoEntity patient;
		PatientCardInfoEntity card;

		@Override
		protected int getLayoutId() {
			return R.layout.wellebex_activity_patient_card_transact_pat_v1;
		}

		@Override
		protected void initLayout() {
			try {
				// The fragment class comes from a string resource, so the test exercises whichever
				// picker the build configures; any reflection failure is rethrown as an
				// IllegalStateException so activity setup fails.
				Fragment picker = (Fragment) Class.forName(getString(R.string.wellebex_report_patient_fragment)).newInstance();
				getSupportFragmentManager().beginTransaction().add(R.id.qPatientContainer, picker).commit();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/**
		 * The picker's optional notice, search label and extra button hooks all return null here;
		 * the test checks none of them.
		 */
		@Override
		public String getNoticeInfo() {
			return null;
		}

		@Override
		public String getSearchBtnText() {
			return null;
		}

		@Override
		public View getExtraBtnView() {
			return null;
		}

		@Override
		public void onSelectPatient(PatientInfoEntity patient, PatientCardInfoEntity card) {
			this.patient = patient;
			this.card = card;
		}
	}

	private final AppHost app = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void pickingAPatientFromTheListAndACardTellsTheHost() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		// the app's start loads the sys config (identiValidTime: how long a card's verification holds)
		MainActivityTest.startHome(backend);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		// Settling lets the picker's requests to the backend finish, so the default patient is on
		// screen before it is read.
		app.settle();
		assertTrue(text(host, R.id.patSelectTvName).startsWith("李晓梅\n"));
		assertEquals("就诊卡:0012860451", text(host, R.id.patSelectTvCard));

		click(host.findViewById(R.id.patSelectBtnSelect));
		// The list is started for a result, and the current patient's id, 30001, goes along in the
		// intent.
		Intent sent = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(30001, sent.getLongExtra("patientId", 0));
		Activity list = app.current();
		assertEquals(PatientListForSelectActivity.class, list.getClass());
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("李晓梅", "就诊卡：", "张伟")));
		ListView rows = list.findViewById(R.id.patLvforSelect);
		// The first row, the patient already selected, carries a right-hand compound drawable
		// (index 2 of left, top, right, bottom).
		assertNotNull(((TextView) rows.getChildAt(0).findViewById(R.id.patTvPatItemName)).getCompoundDrawables()[2]);
		// Spaces the row click past the debounce window of the previous click.
		Thread.sleep(600);
		// Picking row 1 makes the list set its result intent, which is delivered to the host by
		// hand below.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// starting it resolved the intent in place; the request is kept under the intent as sent
		shadowOf(host).receiveResult(sent.setComponent(null), Activity.RESULT_OK, shadowOf(list).getResultIntent());
		app.settle();
		assertTrue(text(host, R.id.patSelectTvName).startsWith("张伟\n"));

		click(host.findViewById(R.id.patSelectBtnCard));
		// Opening the card chooser first asks the backend for the cards of the newly picked
		// patient, 30002.
		assertEquals(30002, new JSONObject(backend.lastRequest("60040-210").body).getLong("patId"));
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelVerticalView) ((ViewGroup) wheel.findViewById(R.id.wheelsContainer)).getChildAt(0)).setCurrentItem(1);
		click(wheel.findViewById(R.id.patDialogOK));
		assertEquals("重庆医保卡:5001180087261", text(host, R.id.patSelectTvCard));
		// Choosing a card alone does not notify the host.
		assertNull(host.patient);
		// the card is verified (psvFlag Y), the last time within identiValidTime hours of the server's time
		click(host.findViewById(R.id.patSelectBtnSearch));
		assertEquals("张伟", host.patient.getPatName());
		assertEquals(30002, host.patient.getPatId());
		assertEquals(40012, host.card.getPcId());
	}

	/**
	 * Every interaction goes through here, so clicks are spaced out and their effects settle
	 * before anything is asserted.
	 */
	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		app.settle();
	}

	/**
	 * Assumes the id names a TextView in the activity's layout; any other id fails with a cast or
	 * null error.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
