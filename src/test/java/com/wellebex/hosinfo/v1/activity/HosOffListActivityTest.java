/*
 * Opens the hospital-info screens directly through their actions with the extras other screens
 * send, then follows taps from department list to department detail to doctor list, and from the
 * district picker straight to doctors. Titles, hidden or shown controls and the JSON bodies
 * recorded for each op are checked. A fresh backend is started and the app pointed at it before
 * each test. clickItem is static so HosIntroActivityTest can reuse it.
 */
package com.wellebex.hosinfo.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.server.BackendStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HosOffListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own host.
	 */
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		backend = AppHost.startBackend();
		AppHost.pointAppAt(backend);
	}

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void departmentListLeadsToItsDetailAndDoctors() throws Exception {
		// as the district list sends it once 永川院区 is picked
		Activity offices = open("HosOffListActivity", new Intent().putExtra("hosAreaId", 1L));
		List<String> texts = AppHost.screenTexts(offices);
		assertTrue(texts.containsAll(List.of("生殖中心", "妇产科", "医技科室", "生殖医学科", "男科")));
		// The department request (op 60030-112) carries hosAreaId 1 and cateValue as the string
		// "1".
		assertEquals(1, body("60030-112").getInt("hosAreaId"));
		assertEquals("1", body("60030-112").getString("cateValue"));

		// Row 0 of the list inside the RefreshListView opens that department's detail, titled with
		// its name.
		Activity detail = clickItem(host, ((RefreshListView) offices.findViewById(R.id.offChildLv)).getListView(), 0);
		assertTrue(detail instanceof HosOffDetActivity);
		assertEquals("生殖医学科", detail.getTitle().toString());
		assertTrue(AppHost.screenTexts(detail).get(2).startsWith("生殖医学科开展不孕不育症"));

		Activity doctors = HosIntroActivityTest.click(host, detail.findViewById(R.id.toolbarOffDocBtn));
		assertTrue(doctors instanceof HosDocListActivity);
		texts = AppHost.screenTexts(doctors);
		assertTrue(texts.containsAll(List.of("陈静", "周丽", "何雪", "预约量 1.2万", "擅长： 暂无擅长介绍")));
		// the section filter starts on the department, the title filter open
		assertTrue(texts.contains("生殖医学科"));
		// The doctor request (op 60030-123) starts on section 201 in district 1, with searchTitle
		// null because the title filter is open.
		JSONObject sent = body("60030-123");
		assertEquals(201, sent.getLong("sectId"));
		assertEquals(1, sent.getLong("hosAreaId"));
		assertTrue(sent.isNull("searchTitle"));
	}

	@Test
	public void navigationEntryGoesStraightToDoctorsAndClinicDetailNeedsAnId() throws Exception {
		// home's "find a doctor by department": two districts, so the picker comes first
		Activity picker = open("HosOffDocActivity", new Intent());
		assertEquals("选择院区", picker.getTitle().toString());
		Activity offices = clickItem(host, (ListView) picker.findViewById(R.id.districtLvList), 1);
		ListView children = ((RefreshListView) offices.findViewById(R.id.offChildLv)).getListView();
		// From this entry a department row opens its doctors directly: the filter bar is hidden
		// and the toolbar offers the department detail instead of search.
		Activity doctors = clickItem(host, children, 3);
		assertTrue(doctors instanceof HosDocListActivity);
		assertEquals("科室医生", doctors.getTitle().toString());
		assertEquals(View.GONE, doctors.findViewById(R.id.officeFilterLinearLayout).getVisibility());
		assertNotNull(doctors.findViewById(R.id.toolbarOffDetBtn));
		assertNull(doctors.findViewById(R.id.toolbarSearchBtn));
		JSONObject sent = body("60030-123");
		// District row 1 and child row 3 give section 204 in district 2, and no 60030-121 request
		// is made on this path.
		assertEquals(204, sent.getLong("sectId"));
		List<String> texts = AppHost.screenTexts(doctors);
		assertTrue(texts.containsAll(List.of("李敏", "张磊")) && !texts.contains("陈静"));
		assertEquals(2, sent.getLong("hosAreaId"));
		assertNull(backend.lastRequest("60030-121"));

		// a clinic's detail as the registration screen opens it; without an id nothing is asked
		Activity clinic = open("HosDeptDetActivity", new Intent().putExtra("clinicId", 301L).putExtra("clinicName", "生殖医学科门诊"));
		assertEquals("生殖医学科门诊", clinic.getTitle().toString());
		assertEquals(View.GONE, clinic.findViewById(R.id.hIntroIvDeptLogo).getVisibility());
		assertTrue(AppHost.screenTexts(clinic).get(1).startsWith("生殖医学科门诊接诊"));
		assertEquals(301, body("60030-116").getLong("deptId"));
		// Opening without clinicId must leave the recorded request count unchanged.
		int asked = backend.requests().size();
		open("HosDeptDetActivity", new Intent().putExtra("clinicName", "男科门诊"));
		assertEquals(asked, backend.requests().size());
	}

	/**
	 * lastRequest gives null for an op never recorded, so this fails on such an op.
	 */
	private JSONObject body(String op) throws Exception {
		return new JSONObject(backend.lastRequest(op).body);
	}

	/** Taps the list's row at the position as a user does and returns the screen the app is on after it rests */
	static Activity clickItem(AppHost host, ListView list, int position) throws InterruptedException {
		Thread.sleep(600);
		// Passes the row view and its adapter id so listeners that read either get real values;
		// getChildAt(position) matches the adapter position only while the list shows its first
		// rows.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		host.settle();
		return host.current();
	}

	/** Starts the hosinfo screen through its action, as the app's openNewActivity does */
	private Activity open(String name, Intent extras) {
		// putExtras copies the given intent's extras onto the one started by action.
		Intent intent = new Intent(app.getPackageName() + ".hosinfo.v1." + name).setPackage(app.getPackageName())
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras);
		app.startActivity(intent);
		host.settle();
		return host.current();
	}
}
