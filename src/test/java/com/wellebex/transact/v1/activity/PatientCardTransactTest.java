/*
 * Covers the patient card application from the home tiles to the success screen. It works through
 * the card-type, fee-type and address wheels, the postcode check and the confirmation dialog. It
 * also covers the area data file that the address wheels are built from: its parsing into
 * AreaItemDB rows, and its reuse while its md5 matches. start() gives each run its own copy of the
 * backend's data, so a test can rewrite the files the backend serves partway through. openMain()
 * opens the card screen directly for patient 30001, and pick() drives one wheel dialog.
 */
package com.wellebex.transact.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.util.MD5;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.transact.v1.entity.db.AreaItemDB;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientCardTransactTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;
	/**
	 * Folder of the current backend's data; tests rewrite files here to change what the backend
	 * answers.
	 */
	private File data;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void applyingForACardFromTheHomeTileReachesTheSubmitAndShowsSuccess() throws Exception {
		start();
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "更多"));
		click(tile(host.current(), "就诊卡办理"));
		Activity pat = host.current();
		// The patient label starts with the name followed by a line break.
		assertTrue(text(pat, R.id.patSelectTvName).startsWith("李晓梅\n"));

		click(pat.findViewById(R.id.patSelectBtnSearch));
		Activity main = host.current();
		assertEquals(PatientCardTransactMainActivity.class, main.getClass());
		// Before any pick, the address shows the first province with its first city and county.
		assertEquals("重庆市重庆市永川区", text(main, R.id.patCardTransactTvAddr));
		assertEquals("就诊卡", text(main, R.id.patCardTransactTvCard));
		// Item 1 of the card wheel is 电子健康卡; picking item 0 restores 就诊卡.
		pick(main, R.id.patCardTransactBtnCard, R.id.transactWheelCard, 1);
		assertEquals("电子健康卡", text(main, R.id.patCardTransactTvCard));
		pick(main, R.id.patCardTransactBtnCard, R.id.transactWheelCard, 0);
		assertEquals("就诊卡", text(main, R.id.patCardTransactTvCard));

		click(main.findViewById(R.id.patCardTransactBtnSubmit));
		// Submitting without a fee type is refused with a toast before any request is made.
		assertEquals("请选择费别", UserScreensTest.toast());
		pick(main, R.id.patCardTransactBtnFeeType, R.id.transactWheelFeeType, 1);
		// Province item 1 is 四川省 (level-1 rows are 重庆市, 四川省), and the city and county show the
		// first rows under it, 成都市 and 锦江区.
		pick(main, R.id.patCardTransactBtnAddr, R.id.transactWheelProvince, 1);
		assertEquals("四川省成都市锦江区", text(main, R.id.patCardTransactTvAddr));
		((EditText) main.findViewById(R.id.patCardTransactEtPostcodes)).setText("40216");
		click(main.findViewById(R.id.patCardTransactBtnSubmit));
		// The five digits "40216" are rejected; a postcode must be six digits with a non-zero
		// first digit.
		assertEquals("邮政编码应为首位非0的6位数字", UserScreensTest.toast());

		((EditText) main.findViewById(R.id.patCardTransactEtPostcodes)).setText("402160");
		click(main.findViewById(R.id.patCardTransactBtnSubmit));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		JSONObject sent = new JSONObject(backend.lastRequest("60040-290").body);
		// patId is the patientId given to the screen; 就诊卡 is sent as patCardType 1, and fee item 1
		// as insType "2".
		assertEquals(30001, sent.getLong("patId"));
		assertEquals(1, sent.getInt("patCardType"));
		assertEquals("2", sent.getString("insType"));
		assertEquals("四川省|成都市|锦江区|402160", sent.getString("province") + "|" + sent.getString("city") + "|"
				+ sent.getString("county") + "|" + sent.getString("postNo"));
		Activity suc = host.current();
		assertEquals(PatientCardTransactSucActivity.class, suc.getClass());
		// the success names the card type applied for
		assertTrue(AppHost.screenTexts(suc).containsAll(List.of("就诊卡", "0012860517", "李晓梅")));

		// 电子健康卡 with 自费 (insType "1") is answered as 电子健康卡
		main = openMain();
		pick(main, R.id.patCardTransactBtnCard, R.id.transactWheelCard, 1);
		pick(main, R.id.patCardTransactBtnFeeType, R.id.transactWheelFeeType, 0);
		click(main.findViewById(R.id.patCardTransactBtnSubmit));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		sent = new JSONObject(backend.lastRequest("60040-290").body);
		// Card item 1 gives patCardType 4, and fee item 0 gives insType "1".
		assertEquals("4|1", sent.getInt("patCardType") + "|" + sent.getString("insType"));
		assertTrue(AppHost.screenTexts(host.current()).containsAll(List.of("电子健康卡", "E500118000231")));
	}

	@Test
	public void areaFileIsParsedByLevelAndParentAndKeptWhileItsMd5Holds() throws Exception {
		start();
		Activity main = openMain();
		// Opening an address wheel has made the app check the area file through 60010-110; the
		// first check carries md5 "first".
		pick(main, R.id.patCardTransactBtnAddr, R.id.transactWheelCity, 0);
		assertEquals("first", new JSONObject(backend.lastRequest("60010-110").body).getString("md5"));
		// Level-1 rows are provinces; parId links each row to its parent, e.g. 510000 to its
		// cities and 510100 to its districts.
		assertEquals(List.of("重庆市", "四川省"), names("level", "1"));
		assertEquals(List.of("成都市", "泸州市"), names("parId", "510000"));
		assertEquals(List.of("锦江区", "武侯区"), names("parId", "510100"));
		String file = Files.readString(new File(data, "wellebex_area_config.txt").toPath());
		String md5 = MD5.Md5(file);
		// After a download, the stored md5 is the md5 of the file text, and later checks send it.
		assertEquals(md5, SharedPreferencesUtil.getXmlStringData("hundsunAreaConfigMd5"));

		// the server answers no file while the md5 matches: nothing is fetched, the stored rows show
		Files.writeString(new File(data, "60010-110.json").toPath(), "{\"code\":\"0\",\"data\":{}}");
		main = openMain();
		pick(main, R.id.patCardTransactBtnAddr, R.id.transactWheelProvince, 1);
		assertEquals(md5, new JSONObject(backend.lastRequest("60010-110").body).getString("md5"));
		// The file was fetched only once, and the screen still fills the address from the rows
		// stored earlier.
		assertEquals(1, fetches());
		assertEquals("四川省成都市锦江区", text(main, R.id.patCardTransactTvAddr));

		// a new file with no "a|b|c|d" line replaces neither the rows nor the md5
		start();
		Files.writeString(new File(data, "wellebex_area_config.txt").toPath(), "1|北京市|0\n\n");
		main = openMain();
		pick(main, R.id.patCardTransactBtnAddr, R.id.transactWheelProvince, 0);
		assertEquals(1, fetches());
		// 13 is the row count left by the first file, so the bad file replaced nothing.
		assertEquals(13, Ioc.getIoc().getDb().findAll(Selector.from(AreaItemDB.class)).size());
		assertEquals(md5, SharedPreferencesUtil.getXmlStringData("hundsunAreaConfigMd5"));
	}

	/** The stand-in on a copy of its data whose area file address names the stand-in; the stand-in's user logged in */
	private void start() throws Exception {
		// The previous backend is shut down before it is replaced; on the first call there is
		// none.
		if (backend != null) {
			backend.shutdown();
		}
		data = folder.newFolder();
		AppHost.copyData(data);
		backend = new BackendStandIn(data);
		backend.start();
		AppHost.pointAppAt(backend);
		UserScreensTest.logIn();
	}

	/** The card screen as the patient screen opens it */
	private Activity openMain() {
		// patientId is a long extra (30001L), matching the patId the submit sends.
		app.startActivity(new Intent(app.getPackageName() + ".transact.v1.PatientCardTransactMainActivity")
				.setPackage(app.getPackageName()).putExtra("patientId", 30001L).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	/** Opens the row's wheel dialog, turns the wheel to the item and confirms */
	private void pick(Activity activity, int row, int wheel, int item) throws Exception {
		click(activity.findViewById(row));
		// The wheel dialog is taken as the latest dialog, so the click above must be the one that
		// opened it.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelVerticalView) dialog.findViewById(wheel)).setCurrentItem(item);
		// The tests read the row's text right after this without settling, so confirming updates
		// it at once.
		dialog.findViewById(R.id.transactDialogSureBtn).performClick();
	}

	/**
	 * Returns the names of the AreaItemDB rows whose column equals the value, in the order the
	 * database returns them.
	 */
	private List<String> names(String column, String value) {
		List<String> names = new ArrayList<>();
		for (Object row : Ioc.getIoc().getDb().findAll(Selector.from(AreaItemDB.class).where(column, "=", value))) {
			names.add(((AreaItemDB) row).getName());
		}
		return names;
	}

	/**
	 * Counts this backend's requests for the area file's path, i.e. how often the file was
	 * downloaded.
	 */
	private int fetches() {
		int n = 0;
		for (BackendStandIn.Recorded r : backend.requests()) {
			n += r.path.equals("/wellebex_area_config.txt") ? 1 : 0;
		}
		return n;
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The navigation cell whose title is the text */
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
