/*
 * Exercises the search screen against a BackendStandIn. The first test covers the home search
 * popup, a doctor row that opens the doctor detail, and the doctors' "more" list. The second
 * covers the history list. search() types a word and fires the keyboard's search action.
 * shownTexts() collects a row's visible texts, so rows are checked by content rather than by
 * layout. Each test starts its own backend, and stop() shuts it down afterwards.
 */
package com.wellebex.search.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.register.v1.activity.RegBookingTest;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void homeSearchFindsADoctorWhoseRowOpensTheDoctorDetail() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		// The pause clears the window in which the app ignores a second click.
		Thread.sleep(600);
		home.findViewById(R.id.toolbarSearchBtn).performClick();
		host.settle();
		Activity search = host.current();
		assertEquals(SearchMainActivity.class, search.getClass());
		search(search, "生殖");
		// The home search sends op 60010-125 with the word as keyWord and type "grid".
		JSONObject sent = new JSONObject(backend.lastRequest("60010-125").body);
		assertEquals("生殖", sent.getString("keyWord"));
		assertEquals("grid", sent.getString("type"));

		// The results are shown in a popup window rather than the activity, so they are read from
		// the application's latest popup.
		ListView results = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.globalSearchPhLvResult);
		// rows: 科室 and its one, 诊室 and its two, 医生 and its three and "more"
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build every row afresh, so all rows can be read
			// even though the list was never laid out.
			shownTexts(results.getAdapter().getView(i, null, results), texts);
		}
		assertTrue(texts.toString(), texts.containsAll(List.of("科室", "生殖医学科", "诊室", "生殖医学科门诊", "试管婴儿专家门诊", "门诊楼 3 楼", "医生", "陈静", "主任医师",
				"擅长：不孕症诊治、试管婴儿", "查看更多")));
		Thread.sleep(600);
		// Position 6 is the first doctor: 0 科室, 1 its department, 2 诊室, 3–4 its two clinics, 5 医生,
		// 6–8 the doctors, 9 "查看更多".
		results.performItemClick(null, 6, 0);
		Intent doctor = shadowOf(app).getNextStartedActivity();
		// The detail screen is started by an action string built from the package name; docId
		// travels as a long extra.
		assertEquals(app.getPackageName() + ".hosinfo.v1.HosDocDetActivity", doctor.getAction());
		assertEquals(3101, doctor.getLongExtra("docId", 0));
		assertEquals("陈静", doctor.getStringExtra("docName"));
		assertEquals("生殖医学科", doctor.getStringExtra("sectionName"));

		// the doctors' "more" row: their list, whose one page holds its whole total, stops there without repeating a row
		Thread.sleep(600);
		results.performItemClick(null, 9, 0);
		host.settle();
		Activity more = host.current();
		assertEquals(SearchMoreActivity.class, more.getClass());
		ListView rows = RegBookingTest.list(more.findViewById(R.id.searchLvResult));
		// Footer views are subtracted so only data rows are counted: 4 doctors.
		assertEquals(4, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		texts.clear();
		for (int i = 0; i < 4; i++) {
			shownTexts(rows.getAdapter().getView(i, null, rows), texts);
		}
		assertTrue(texts.toString(), texts.containsAll(List.of("陈静", "刘建华", "李敏", "何雪")));
		// Only one doctor-type request was made: the first page already held the whole total, so
		// no further page was asked for.
		assertEquals(1, backend.requests().stream().filter(r -> r.op().equals("60010-125") && r.body.contains("\"type\":\"doctor\"")).count());
	}

	@Test
	public void historyKeepsTheConfiguredCountNewestFirstAndEachWordOnce() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context, not from an activity.
		app.startActivity(new Intent(app.getPackageName() + ".search.v1.SearchMainActivity").setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		Activity search = host.current();
		List<String> expected = new ArrayList<>();
		// Each new word is put at the head of the expected list, so after the loop it reads 医生12
		// down to 医生1.
		for (int i = 1; i <= 12; i++) {
			search(search, "医生" + i);
			expected.add(0, "医生" + i);
		}
		search(search, "医生5");
		search(search, " ");
		// 10 kept (wellebex_search_history_item_num), a repeated word moves to the top, a blank one is not searched
		expected.remove("医生5");
		expected.add(0, "医生5");
		List<String> shown = new ArrayList<>();
		ViewGroup list = search.findViewById(R.id.searchContainerHistory);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only tagged children count as word rows; untagged children of the container are not
			// compared.
			if (row.getTag() != null) {
				shown.add(((TextView) row).getText().toString());
			}
		}
		assertEquals(expected.subList(0, 10), shown);
		// 13 requests: the twelve words plus the repeated 医生5; the blank word sent none.
		assertEquals(13, backend.requests().stream().filter(r -> r.op().equals("60010-125")).count());
	}

	/** Texts of the row's visible TextViews */
	private static void shownTexts(View view, List<String> texts) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Recurses through children in order, so texts are added depth-first as they appear in the
		// row.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shownTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	private void search(Activity search, String word) {
		TextView box = search.findViewById(R.id.searchEtKeyWord);
		box.setText(word);
		// Calling onEditorAction with IME_ACTION_SEARCH triggers the same listener as the
		// keyboard's search key.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.settle();
	}
}
