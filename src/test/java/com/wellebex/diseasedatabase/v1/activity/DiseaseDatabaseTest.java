/*
 * Drives the disease-record screens. These are the history list for each sicknessType (1 past
 * sicknesses, 2 allergies, 3 family history), the add and edit forms, and the sickness, allergen
 * and family-member pickers. Every test starts the backend, points the app at it and logs in;
 * stop() exits the activities and shuts the backend. Screens are opened by action with their
 * callers' extras, and clicks wait out the click guard. Finished results are passed to their
 * starters by result(), and outcomes are checked in the bodies of 60250-103 (add), 60250-104
 * (edit) and 60250-105 (delete) and in the texts shown.
 */
package com.wellebex.diseasedatabase.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.diseasedatabase.v1.adapter.SicknessListItemAdapter;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The disease record as the pre-diagnosis page opens it (narrateId, patId, pcId, sicknessType), on the stand-in's lists
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseDatabaseTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	/**
	 * The date dialog's OK keeps its default, which is today, as the asserted happenTime and
	 * findTime show.
	 */
	private final String today = LocalDate.now().toString();
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
	}

	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void pastSicknessPickedFromTheIndexReachesTheServerAndTheList() throws Exception {
		// Type 1 with no records shows the empty prompt.
		Activity list = history("1");
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("既往病史", "还没有既往病史，点右上角添加")));
		// click returns whichever screen is on top after settling, which here is the add form.
		Activity form = click(list, R.id.toolbarAddBtn);
		click(form, R.id.toolbarSubmitBtn);
		// Submitting before a sickness is picked is refused with a toast.
		assertEquals("请选择疾病名称", UserScreensTest.toast());
		Activity pick = click(form, R.id.selectSicknessRL);
		ListView index = pick.findViewById(R.id.sicknessListResultLv);
		// X on the index (24th of #A-Z), then its first entry
		index.performItemClick(null, ((SicknessListItemAdapter) index.getAdapter()).getPositionForSection(24) + 1, 0);
		// Passes the picked sickness back to the form.
		result(form, pick);
		click(form, R.id.selectSicknessDateRL);
		ShadowDialog.getLatestDialog().findViewById(R.id.graDialogOK).performClick();
		click(form, R.id.toolbarSubmitBtn);
		// The surgery choice is checked next, and nothing reaches 60250-103 until the form is
		// complete.
		assertEquals("请选择是否做过手术", UserScreensTest.toast());
		assertNull(backend.lastRequest("60250-103"));
		click(form, R.id.noOperationTV);
		click(form, R.id.sicknessBetterTV);
		click(form, R.id.toolbarSubmitBtn);

		JSONObject sent = new JSONObject(backend.lastRequest("60250-103").body);
		// The body holds 哮喘 J45, today, N for no operation, 1 after 好转 was clicked, type 1, and
		// the list's narrateId 9001 and patId 30001.
		assertEquals("哮喘|J45|" + today + "|N|1|1|9001|30001", sent.getString("sicknessName") + "|" + sent.getString("sicknessCode") + "|"
				+ sent.getString("happenTime") + "|" + sent.getString("ifOperation") + "|" + sent.getString("currentSituation") + "|"
				+ sent.getInt("sicknessType") + "|" + sent.getLong("narrateId") + "|" + sent.getLong("patId"));
		// The form's result refreshes the list, which then shows 无 for no surgery and 好转.
		result(list, form);
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("哮喘", today, "无", "好转")));
	}

	@Test
	public void allergyWithItsDateReachesTheServerAndTheList() throws Exception {
		Activity list = history("2");
		Activity form = click(list, R.id.toolbarAddBtn);
		// Opens the allergen picker; its item 1 is 青霉素, code YW01, as the sent body shows.
		Activity pick = click(form, R.id.selectAllearyRL);
		((ListView) pick.findViewById(R.id.allerarListResultLv)).performItemClick(null, 1, 0);
		result(form, pick);
		click(form, R.id.selectAllearyDateRL);
		ShadowDialog.getLatestDialog().findViewById(R.id.graDialogOK).performClick();
		// The emoji is dropped as the text is set, leaving only the words in the field.
		type(form, "注射后半小时全身起红疹、瘙痒😣");
		assertEquals("注射后半小时全身起红疹、瘙痒", text(form));
		click(form, R.id.toolbarSubmitBtn);

		JSONObject sent = new JSONObject(backend.lastRequest("60250-103").body);
		// The allergy body is checked the same way: type, source, code, the found date and type 2.
		assertEquals("药物过敏|青霉素|YW01|" + today + "|2", sent.getString("allergicType") + "|" + sent.getString("allergicSource") + "|"
				+ sent.getString("allergyCode") + "|" + sent.getString("findTime") + "|" + sent.getInt("sicknessType"));
		result(list, form);
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("过敏史", "药物过敏", "青霉素", today, "注射后半小时全身起红疹、瘙痒")));
	}

	@Test
	public void familyMembersSicknessesReachTheServerAndTheList() throws Exception {
		Activity list = history("3");
		Activity members = click(list, R.id.toolbarAddBtn);
		// performItemClick skips click(), so the guard is waited out here. Member item 1, 母亲 in
		// the body, then opens the sickness picker, which is on top once settled.
		Thread.sleep(600);
		((ListView) members.findViewById(R.id.familyMemberLvList)).performItemClick(null, 1, 0);
		host.settle();
		Activity pick = host.current();
		ListView sicknesses = pick.findViewById(R.id.sicknessListResultLv);
		// Items 1 and 2 are 高血压 I10 and 糖尿病 E11.
		sicknesses.performItemClick(null, 1, 0);
		sicknesses.performItemClick(null, 2, 0);
		click(pick, R.id.toolbarSubmitBtn);

		JSONObject sent = new JSONObject(backend.lastRequest("60250-103").body);
		assertEquals("母亲", sent.getString("familyMember"));
		// memberSickness is sent as a JSON array inside a string, so it is parsed a second time.
		JSONArray picked = new JSONArray(sent.getString("memberSickness"));
		assertEquals("高血压 I10 糖尿病 E11", picked.getJSONObject(0).getString("sicknessName") + " " + picked.getJSONObject(0).getString("sicknessCode")
				+ " " + picked.getJSONObject(1).getString("sicknessName") + " " + picked.getJSONObject(1).getString("sicknessCode"));
		// Results go back in reverse order: picker to the members screen, then the members screen
		// to the list.
		result(members, pick);
		result(list, members);
		assertTrue(AppHost.screenTexts(list).containsAll(List.of("家族病史", "母亲", "高血压", "糖尿病")));
	}

	@Test
	public void anEntryIsEditedAndDeletedOnTheServerFirst() throws Exception {
		// Seeds a local allergy with sicknessId 50002, so the list shows it with edit and delete
		// buttons.
		allergy("YW01", "青霉素");
		Activity list = history("2");
		// The edit form opens holding the stored description.
		Activity form = click(list, R.id.allearyeditIm);
		assertEquals("服用后出现皮疹和胸闷气短", text(form));
		type(form, "服用后出现皮疹和胸闷气短，需急诊处理");
		click(form, R.id.toolbarSubmitBtn);
		// An edit goes to 60250-104 with the record's sicknessId.
		JSONObject sent = new JSONObject(backend.lastRequest("60250-104").body);
		assertEquals(50002, sent.getLong("sicknessId"));
		result(list, form);
		assertTrue(AppHost.screenTexts(list).contains("服用后出现皮疹和胸闷气短，需急诊处理"));

		// Confirming the dialog's positive button sends the delete.
		click(list, R.id.allearydeleteIm);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		// After the delete, the list shows its empty prompt and the local store holds no type-2
		// rows.
		sent = new JSONObject(backend.lastRequest("60250-105").body);
		assertEquals("9001 50002 30001", sent.getLong("narrateId") + " " + sent.getLong("sicknessId") + " " + sent.getLong("patId"));
		assertTrue(AppHost.screenTexts(list).contains("还没有过敏史，点右上角添加"));
		assertTrue(DiseaseDatabaseUtil.getDiseaseMessageForType("2").isEmpty());
	}

	@Test
	public void descriptionLengthsAreChecked() throws Exception {
		// Passing the seeded row's localId makes the form edit that allergy.
		Activity form = open("AddandEditAllearyActivity", allergy("YW01", "青霉素"));
		// 9 characters and 1501 characters each fail with their own toast; 10 and, for the
		// sickness form below, 1500 are accepted.
		for (String describe : new String[] { "123456789", "x".repeat(1501) }) {
			type(form, describe);
			click(form, R.id.toolbarSubmitBtn);
			assertEquals(describe.length() < 10 ? "过敏症状至少填写10个字" : "过敏症状不能超过1500字", UserScreensTest.toast());
		}
		assertNull(backend.lastRequest("60250-104"));
		type(form, "1234567890");
		click(form, R.id.toolbarSubmitBtn);
		assertEquals("1234567890", new JSONObject(backend.lastRequest("60250-104").body).getString("sicknessDescribe"));

		// A past sickness saved only locally, with no sicknessId, is opened by its localId in the
		// sickness form.
		NarrateSicknessShowResultDB past = new NarrateSicknessShowResultDB();
		past.setSicknessType(1);
		past.setSicknessName("高血压");
		past.setHappenTime("2020-03-01");
		past.setIfOperation("N");
		past.setCurrentSituation("3");
		DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(past);
		form = open("AddandEditSicknessActivity", past.getLocalId());
		type(form, "x".repeat(1501));
		click(form, R.id.toolbarSubmitBtn);
		assertEquals("病情描述不能超过1500字", UserScreensTest.toast());
		type(form, "x".repeat(1500));
		click(form, R.id.toolbarSubmitBtn);
		assertEquals(1500, new JSONObject(backend.lastRequest("60250-104").body).getString("sicknessDescribe").length());
	}

	@Test
	public void anAllergenIsRecordedOnceAndAMemberHasAtMostTwentySicknesses() throws Exception {
		// With YW01 already recorded, picking it again is refused and the picker stays open, while
		// YW02 at item 2 is returned as allergicCode.
		allergy("YW01", "青霉素");
		Activity pick = open("AllearySelectListActivity", 0);
		((ListView) pick.findViewById(R.id.allerarListResultLv)).performItemClick(null, 1, 0);
		assertEquals("已记录过这种过敏原，请编辑原来的记录", UserScreensTest.toast());
		assertFalse(pick.isFinishing());
		((ListView) pick.findViewById(R.id.allerarListResultLv)).performItemClick(null, 2, 0);
		assertEquals("YW02", shadowOf(pick).getResultIntent().getStringExtra("allergicCode"));

		Activity family = open("FamilySicknessSelectListActivity", 0);
		// Submitting with no sickness chosen is refused.
		click(family, R.id.toolbarSubmitBtn);
		assertEquals("请至少选择一种疾病", UserScreensTest.toast());
		ListView sicknesses = family.findViewById(R.id.sicknessListResultLv);
		SicknessListItemAdapter adapter = (SicknessListItemAdapter) sicknesses.getAdapter();
		sicknesses.performItemClick(null, 1, 0);
		// the full list repeats the common ones; a sickness is taken once, by code
		for (int p = 0; p < adapter.getCount(); p++) {
			if (!adapter.isSectionHeader(p)) {
				sicknesses.performItemClick(null, p, 0);
			}
		}
		// The picks stop at 20 and the limit is toasted; clicking a chosen item in the grid
		// removes it, leaving 19.
		GridView picked = family.findViewById(R.id.hasSelectedGridView);
		assertEquals(20, picked.getAdapter().getCount());
		assertEquals("每位家庭成员最多选择20种疾病", UserScreensTest.toast());
		picked.performItemClick(null, 0, 0);
		assertEquals(19, picked.getAdapter().getCount());
	}

	@Test
	public void sicknessesAreIndexedByThePinyinInitialOfTheirNames() throws Exception {
		Activity pick = open("SicknessSelectActivity", 0);
		SicknessListItemAdapter index = (SicknessListItemAdapter) ((ListView) pick.findViewById(R.id.sicknessListResultLv)).getAdapter();
		List<String> sections = new ArrayList<>();
		for (int s = 0; s < index.getSectionCount(); s++) {
			sections.add(index.getSectionName(s));
		}
		// The common group comes first, followed only by letters that have sicknesses; E, I, K, O,
		// Q, U and V are absent.
		assertEquals(List.of("常见疾病", "A", "B", "C", "D", "F", "G", "H", "J", "L", "M", "N", "P", "R", "S", "T", "W", "X", "Y", "Z"), sections);
		// getItem counts sections as listed, so 7 is H, where HPV感染 is filed under its Latin H
		// beside 红斑狼疮. getPositionForSection counts in #A-Z instead.
		assertEquals("HPV感染 红斑狼疮", index.getItem(7, 0).getSicknessName() + " " + index.getItem(7, 1).getSicknessName());
		// G (7th of #A-Z) leads to its header: after six headers and the twelve entries of the common group and A-F
		assertEquals(18, index.getPositionForSection(7));
		// The position returned for a letter lands on that section's header row.
		assertTrue(index.isSectionHeader(index.getPositionForSection(7)));
		// no sickness starts with E
		assertEquals(0, index.getPositionForSection(5));
	}

	/** The history list of the type, as the pre-diagnosis page opens it */
	private Activity history(String sicknessType) {
		// sicknessType is sent as a string, while the ids are sent as longs.
		return start(new Intent(action("SicknessHistoryListActivity")).putExtra("narrateId", 9001L).putExtra("patId", 30001L)
				.putExtra("pcId", 40001L).putExtra("sicknessType", sicknessType));
	}

	/** A screen of the module with the extras its callers send (localId only when above 0) */
	private Activity open(String name, int localId) {
		// familyMember 父亲 is sent to every screen opened this way.
		Intent intent = new Intent(action(name)).putExtra("narrateId", 9001L).putExtra("patId", 30001L).putExtra("familyMember", "父亲");
		return start(localId > 0 ? intent.putExtra("localId", localId) : intent);
	}

	private String action(String name) {
		// Screens are reached by action names prefixed with the package name, not by class.
		return app.getPackageName() + ".diseasedatabase.v1." + name;
	}

	private Activity start(Intent intent) {
		// setPackage keeps the action inside this app; NEW_TASK is required for a start from the
		// application context.
		app.startActivity(intent.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** An allergy already on record under narrate 9001; its localId */
	private static int allergy(String code, String source) {
		// Writes only to the local store, never to the backend; saving fills in localId on the
		// row, which is then returned.
		NarrateSicknessShowResultDB row = new NarrateSicknessShowResultDB();
		row.setSicknessId(50002L);
		row.setSicknessType(2);
		row.setAllergicType("药物过敏");
		row.setAllergyCode(code);
		row.setAllergicSource(source);
		row.setFindTime("2019-06-12");
		row.setSicknessDescribe("服用后出现皮疹和胸闷气短");
		DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(row);
		return row.getLocalId();
	}

	/** Clicks the view (the app drops a click within 500 ms of the last) and returns the screen then on top */
	private Activity click(Activity activity, int id) throws InterruptedException {
		Thread.sleep(600);
		activity.findViewById(id).performClick();
		host.settle();
		return host.current();
	}

	/** Hands the finished screen's result to the one that started it, as the system does */
	private void result(Activity from, Activity finished) {
		// the host's start set the component on the intent sent; the request was filed without it
		Intent sent = shadowOf(from).getNextStartedActivityForResult().intent.setComponent(null);
		// The finished screen's result code and data are read from its shadow.
		shadowOf(from).receiveResult(sent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		host.settle();
	}

	/**
	 * Each form's description box shares the id SymptomDescriptionTv, so type and text serve every
	 * form.
	 */
	private static void type(Activity form, String text) {
		((EditText) form.findViewById(R.id.SymptomDescriptionTv)).setText(text);
	}

	private static String text(Activity form) {
		return ((EditText) form.findViewById(R.id.SymptomDescriptionTv)).getText().toString();
	}
}
