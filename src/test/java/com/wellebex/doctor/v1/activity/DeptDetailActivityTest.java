/*
 * Opens DeptDetailActivity by class with the extras the registration screens send. It checks the
 * clinic header and the schedule rows drawn from the backend's reply, and that 60050-100 is sent
 * with deptId and hosAreaId but no doctor or date. Picking a date in the spinner's popup list
 * sends the request again with that date. stop() exits the activities, settles and shuts the
 * backend.
 */
package com.wellebex.doctor.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeptDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;
	private AppHost host;

	@After
	public void stop() throws Exception {
		ActivityManager.getActivityManager().exit();
		host.settle();
		backend.shutdown();
	}

	@Test
	public void showsTheClinicAndItsScheduleAndAPickedDateReloadsIt() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
		host = new AppHost();
		// the extras the registration screens send (the activity has no action of its own yet)
		app.startActivity(new Intent(app, DeptDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("hosAreaId", 1L).putExtra("appointmentDayType", 1).putExtra("clinicId", 301L)
				.putExtra("clinicName", "生殖医学科门诊").putExtra("sectionName", "生殖医学科").putExtra("sectionId", 201L));
		host.settle();
		Activity dept = host.current();
		assertEquals(DeptDetailActivity.class, dept.getClass());
		List<String> texts = AppHost.screenTexts(dept);
		// All these texts come from the backend's data: the clinic type, 326, the clinic name
		// joined to the area name, and per-session rows such as 余6/20 or 已满.
		assertTrue(texts.contains("普通门诊") && texts.contains("326"));
		assertTrue(texts.contains("全部日期") && texts.contains("生殖医学科门诊 - 永川院区"));
		assertTrue(texts.contains("05-21 星期二上午") && texts.contains("余6/20") && texts.contains("已满"));
		JSONObject sent = new JSONObject(backend.lastRequest("60050-100").body);
		// The clinicId extra is sent as deptId.
		assertEquals(301, sent.getLong("deptId"));
		assertEquals(1, sent.getLong("hosAreaId"));
		assertTrue(sent.isNull("docId") && sent.isNull("clinicDate"));

		dept.findViewById(R.id.docClinicSpnDate).performClick();
		// Clicking the date spinner opens a popup whose content is a ListView of 8 rows; row 1
		// reads 05-21 星期二.
		ListView dates = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(8, dates.getCount());
		assertEquals("05-21 星期二", dates.getItemAtPosition(1));
		dates.performItemClick(null, 1, 1);
		host.settle();
		// The picked date is sent in full yyyy-MM-dd form, although the list shows only 05-21.
		assertEquals("2024-05-21", new JSONObject(backend.lastRequest("60050-100").body).getString("clinicDate"));
	}
}
