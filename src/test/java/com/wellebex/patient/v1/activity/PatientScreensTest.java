package com.wellebex.patient.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.patient.v1.entity.PatientRelationEntity;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the helpers, so settle and current always see the same host.
	 */
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
	}

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void listShowsTheUsersPatientsDeletesAndSetsAndCancelsDefault() throws Exception {
		Activity list = patientList();
		List<String> texts = AppHost.screenTexts(list);
		assertTrue(texts.toString(), texts.contains("李晓梅") && texts.contains("张伟") && texts.contains("还可添加3位就诊人"));
		// The first row shows the default marker; the second keeps the space for it but hides it.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.patTvPatItemDefault).getVisibility());
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.patTvPatItemDefault).getVisibility());

		ListView lv = list.findViewById(R.id.patListLvlist);
		// The long-click listener is called directly on row 0, the patient with patId 30001.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, 0), 0, 0);
		// Confirms the delete in the MaterialDialog.
		button(DialogAction.POSITIVE);
		host.settle();
		assertEquals("{\"patId\":30001}", backend.lastRequest("60040-150").body);

		Activity detail = detailOfSecond(list);
		ToggleButton isDefault = detail.findViewById(R.id.patSwbDetailDefault);
		// The second patient starts as non-default; turning the toggle on sends 60040-160, and
		// turning it off again sends 60040-180, each after the dialog is confirmed.
		assertFalse(isDefault.isToggleOn());
		click(isDefault);
		button(DialogAction.POSITIVE);
		host.settle();
		assertEquals("{\"patId\":30002}", backend.lastRequest("60040-160").body);
		assertTrue(isDefault.isToggleOn());
		click(isDefault);
		button(DialogAction.POSITIVE);
		host.settle();
		assertEquals("{\"patId\":30002}", backend.lastRequest("60040-180").body);
		assertFalse(isDefault.isToggleOn());
	}

	@Test
	public void addPatientWantsGuardianForChildWithoutIdAndAValidIdOtherwise() throws Exception {
		Activity list = patientList();
		click(list.findViewById(R.id.patListAddBtn));
		host.settle();
		Activity add = host.current();
		// Opening the add screen first requests 60040-135.
		assertTrue(backend.lastRequest("60040-135") != null && add instanceof PatientAddActivity);

		// 子女(无证件) shows the guardian section and hides the ID-type row.
		pickRelation(add, "子女(无证件)");
		assertEquals(View.VISIBLE, add.findViewById(R.id.patLlAddGuardInfo).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.patLlAddIdCardType).getVisibility());
		type(add, R.id.patTvAddName, "张小宝");
		type(add, R.id.patTvAddPhone, "13983061275");
		type(add, R.id.patTvAddIdNum, "500118202006100057");
		click(add.findViewById(R.id.patRcbAdd));
		// With name, phone and ID filled in, the missing guardian name is the error reported.
		assertEquals("请输入监护人姓名", UserScreensTest.toast());

		pickRelation(add, "父母");
		assertEquals(View.GONE, add.findViewById(R.id.patLlAddGuardInfo).getVisibility());
		type(add, R.id.patTvAddName, "王桂兰");
		type(add, R.id.patTvAddPhone, "13752460918");
		// This number differs from the accepted one below only in its last digit, which the format
		// check refuses.
		type(add, R.id.patTvAddIdNum, "500118196309170047");
		click(add.findViewById(R.id.patRcbAdd));
		assertEquals("证件号码格式不正确", UserScreensTest.toast());
		type(add, R.id.patTvAddIdNum, "500118196309170046");
		click(add.findViewById(R.id.patRcbAdd));
		host.settle();
		String sent = backend.lastRequest("60040-130").body;
		// 父母 is sent as relation "3", and with the guardian section hidden guardianName goes as
		// null.
		assertTrue(sent, sent.contains("\"patName\":\"王桂兰\"") && sent.contains("\"idCardNo\":\"500118196309170046\"")
				&& sent.contains("\"relation\":\"3\"") && sent.contains("\"guardianName\":null"));
		// the patient just added goes on to the card-add screen
		button(DialogAction.POSITIVE);
		// Confirming the follow-up dialog finishes the add screen and starts the card-add screen
		// with the new patient's name, phone and ID.
		assertTrue(add.isFinishing());
		Intent card = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName() + ".patient.v1.PatientCardAddActivity", card.getAction());
		assertEquals("王桂兰 13752460918 500118196309170046", card.getStringExtra("patientName") + " "
				+ card.getStringExtra("patientPhone") + " " + card.getStringExtra("patientIdCard"));
	}

	@Test
	public void detailShowsThePatientAndAPhoneChangeReachesServer() throws Exception {
		Activity detail = detailOfSecond(patientList());
		List<String> texts = AppHost.screenTexts(detail);
		assertTrue(texts.toString(), texts.contains("配偶") && texts.contains("13983061275") && texts.contains("重庆医保卡"));

		click(detail.findViewById(R.id.patLlDetailPhone));
		// The phone screen is started for a result, so it is built by hand.
		Activity modify = startedForResult(detail);
		// Ten digits are refused before any request goes out.
		type(modify, R.id.patTvModifyPhone, "1351246803");
		modify.findViewById(R.id.toolbarSaveBtn).performClick();
		assertEquals("手机号格式不正确", UserScreensTest.toast());
		type(modify, R.id.patTvModifyPhone, "13512468037");
		modify.findViewById(R.id.toolbarSaveBtn).performClick();
		host.settle();
		String sent = backend.lastRequest("60040-140").body;
		assertTrue(sent, sent.contains("\"patId\":30002") && sent.contains("\"phoneNo\":\"13512468037\""));
		assertTrue(modify.isFinishing());
		// Returns the phone screen's result to the detail screen, as the system would once it
		// finishes.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(modify).getResultIntent());
		// The phone is masked to its first three and last four digits: 13512468037 becomes
		// 135****8037.
		assertEquals("135****8037", text(detail, R.id.patTvDetailPhone));
	}

	@Test
	public void cardOfAListedTypeIsBoundAuthenticatedBySmsAndReleased() throws Exception {
		Activity detail = detailOfSecond(patientList());
		click(detail.findViewById(R.id.patLlDetailBottom));
		host.settle();
		Activity add = host.current();
		// The card type starts on 就诊卡.
		assertEquals("就诊卡", text(add, R.id.patSpnAddCardType));
		// 身份证 type takes the patient's ID number; 就诊卡 offers the two cards the hospital knows
		pickCardType(add, 2);
		assertEquals("500118198807220033", text(add, R.id.patTvAddCardNo));
		pickCardType(add, 0);
		click(add.findViewById(R.id.patIvAddCardNo));
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelVerticalView) ((ViewGroup) wheel.findViewById(R.id.wheelsContainer)).getChildAt(0)).setCurrentItem(1);
		click(wheel.findViewById(R.id.patDialogOK));
		assertEquals("0009735120", text(add, R.id.patTvAddCardNo));
		click(add.findViewById(R.id.patRcbAddCard));
		host.settle();
		String sent = backend.lastRequest("60040-230").body;
		// The card goes as type 1, flagged as default.
		assertTrue(sent, sent.contains("\"patCardType\":1,\"patCardNo\":\"0009735120\",\"defaultFlag\":\"Y\""));

		// the new card's phone needs a code: the authentication screen takes its place
		Activity auth = host.current();
		assertTrue(add.isFinishing() && auth instanceof PatientAuthenticateActivity);
		// Resending the code uses the pcId 40022 that the bind returned.
		click(auth.findViewById(R.id.patTvReSend));
		host.settle();
		assertEquals("{\"patId\":30002,\"pcId\":40022}", backend.lastRequest("60040-240").body);
		click(auth.findViewById(R.id.patRcbBinder));
		// An empty code is refused before any request.
		assertEquals("请输入验证码", UserScreensTest.toast());
		type(auth, R.id.patTvAuthenticateNo, "135790");
		click(auth.findViewById(R.id.patRcbBinder));
		host.settle();
		assertEquals("{\"pcId\":40022,\"patId\":30002,\"vcode\":\"135790\"}", backend.lastRequest("60040-250").body);
		assertEquals("认证成功", UserScreensTest.toast());

		// The first card in the detail list is pcId 40002, which is released through 60040-260
		// after confirmation.
		click(((ViewGroup) detail.findViewById(R.id.patCardListLllist)).getChildAt(0));
		host.settle();
		Activity card = host.current();
		assertEquals("0012860472", text(card, R.id.patTvCardItemNo));
		click(card.findViewById(R.id.patRcbDetailRelease));
		button(DialogAction.POSITIVE);
		host.settle();
		assertEquals("{\"patId\":30002,\"pcId\":40002}", backend.lastRequest("60040-260").body);
		assertTrue(card.isFinishing());

		// his 重庆医保卡 opens as itself
		click(((ViewGroup) detail.findViewById(R.id.patCardListLllist)).getChildAt(1));
		host.settle();
		assertEquals("重庆医保卡 5001180087261", text(host.current(), R.id.patTvCardItemName) + " "
				+ text(host.current(), R.id.patTvCardItemNo));
	}

	@Test
	public void idNumberGivesChildsBirthdayAndSexAndRelationConfigReadsInOrder() throws Exception {
		// Relations come from config in order, with 本人 first and code 0.
		List<PatientRelationEntity> relations = PatientUtils.getRelationList(app);
		assertEquals("本人", relations.get(0).getRelation());
		assertEquals("0", relations.get(0).getRelationCode());
		assertEquals("2", PatientUtils.getKeyByValue(app, app.getString(R.string.wellebex_pat_add_relation_child_noID)));
		// An unknown relation text gives an empty code.
		assertEquals("", PatientUtils.getKeyByValue(app, "邻居"));

		// The add screen is resolved from the manifest and built directly, without the patient
		// list.
		Intent intent = new Intent(app.getPackageName() + ".patient.v1.PatientAddActivity").setPackage(app.getPackageName());
		String cls = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Activity add = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
		// outside the child-without-ID mode the number fills nothing
		type(add, R.id.patTvAddIdNum, "500118202006100057");
		assertEquals("", text(add, R.id.patTvAddBirth));
		click(add.findViewById(R.id.patLlAddRelation));
		// Delivers the relation as the relation screen's result would.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("relation", "子女(无证件)").putExtra("relationCode", "2"));
		// 18 digits: date at 7..14, sex from the next to last digit (odd male)
		type(add, R.id.patTvAddIdNum, "500118202006100057");
		// 500118202006100057 yields 20200610, so 2020-06-10, and its next-to-last digit 5 is odd,
		// so 男.
		assertEquals("2020-06-10", text(add, R.id.patTvAddBirth));
		assertEquals("男", text(add, R.id.patTvAddSex));
		type(add, R.id.patTvAddIdNum, "500118201903010022");
		// 500118201903010022 yields 2019-03-01, and its next-to-last digit 2 is even, so 女.
		assertEquals("2019-03-01", text(add, R.id.patTvAddBirth));
		assertEquals("女", text(add, R.id.patTvAddSex));
		// 15 digits: 19yy, last digit; a child of 1988 is over 18 and is refused
		type(add, R.id.patTvAddIdNum, "500118880722003");
		// 500118880722003 yields 1988-07-22, which is refused; the birth date keeps 2019-03-01,
		// while the sex shows 男, matching the odd last digit 3.
		assertEquals("无证件的子女须未满18周岁", UserScreensTest.toast());
		assertEquals("2019-03-01", text(add, R.id.patTvAddBirth));
		assertEquals("男", text(add, R.id.patTvAddSex));
	}

	/** 我的 tab, then its 就诊人 entry */
	private Activity patientList() throws Exception {
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		host.settle();
		click(home.findViewById(R.id.userCenterBtnPat));
		host.settle();
		return host.current();
	}

	private Activity detailOfSecond(Activity list) throws Exception {
		ListView lv = list.findViewById(R.id.patListLvlist);
		// Spaces this click from the previous one, as click does.
		Thread.sleep(600);
		// Passes the row view itself so the item-click handler receives it.
		lv.performItemClick(row(list, 1), 1, 1);
		host.settle();
		Activity detail = host.current();
		assertEquals("张伟", text(detail, R.id.patTvDetailName));
		return detail;
	}

	private void pickRelation(Activity add, String relation) throws Exception {
		click(add.findViewById(R.id.patLlAddRelation));
		Activity list = startedForResult(add);
		ListView lv = list.findViewById(R.id.patLvRelation);
		for (int i = 0; i < lv.getCount(); i++) {
			// Compares the item text with the wanted relation and clicks on a match; the loop
			// carries on to the end without breaking.
			if (relation.equals(lv.getItemAtPosition(i))) {
				Thread.sleep(600);
				lv.performItemClick(null, i, i);
			}
		}
		// Returns the relation screen's result to the add screen.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(list).getResultIntent());
	}

	private void pickCardType(Activity add, int position) throws Exception {
		click(add.findViewById(R.id.patSpnAddCardType));
		// The card-type spinner opens a popup whose content view is the ListView of types.
		ListView types = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		types.performItemClick(null, position, position);
		host.settle();
	}

	/** The screen the activity started for a result, resolved through the manifest (the request stays for receiveResult) */
	private Activity startedForResult(Activity from) throws Exception {
		// Peeking leaves the request queued so receiveResult can match it later.
		Intent sent = shadowOf(from).peekNextStartedActivityForResult().intent;
		// Removes the same intent from the plain started queue, so later getNextStartedActivity
		// checks see only later starts.
		shadowOf(app).getNextStartedActivity();
		String cls = app.getPackageManager().resolveActivity(sent, 0).activityInfo.name;
		// The screen is built from a copy of the sent intent.
		return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), new Intent(sent)).setup().get();
	}

	private static View row(Activity list, int position) {
		// getChildAt counts visible rows only, so position equals child index only while the list
		// is unscrolled.
		return ((ListView) list.findViewById(R.id.patListLvlist)).getChildAt(position);
	}

	/**
	 * Expects the latest dialog to be a MaterialDialog.
	 */
	private static void button(DialogAction which) {
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
	}

	private static void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the previous one
		Thread.sleep(600);
		view.performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
