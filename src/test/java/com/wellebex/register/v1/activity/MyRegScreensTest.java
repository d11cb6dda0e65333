package com.wellebex.register.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 我的挂号 (70001 unpaid, 70002 paid, 70003 cancelled, 70004 visited in the stand-in) and the screens it leads to */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRegScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		// Every test sets backend through openMyRegs or openDetail before anything can fail, so
		// the field is not null by the time this runs.
		backend.shutdown();
	}

	@Test
	@Config(qualifiers = "w360dp-h1200dp")
	public void listShowsEachStatusWithCountdownAndDeleteReachesStandIn() throws Exception {
		Activity list = openMyRegs();
		assertTrue(list instanceof MyRegListActivity);
		List<String> texts = AppHost.screenTexts(list);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待支付", "已支付", "已取消", "生殖医学科门诊  陈静")));
		// The countdown starts near 30 minutes, as the 1800 the detail passes on at 148 shows. A
		// few seconds in, the row reads, for example, 29分57秒, so both 29 and 30 minutes are
		// accepted.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("请在(29|30)分\\d\\d秒内完成支付，逾期预约自动取消")));
		// Row 0 is the unpaid registration and row 1 the paid one; buttons lists only the buttons
		// actually shown, in the order btn1 to btn3.
		assertEquals(Arrays.asList("取消预约", "补充病情", "去支付"), buttons(row(list, 0)));
		assertEquals(Arrays.asList("申请退号", "补充病情", "电子凭证"), buttons(row(list, 1)));

		click(button(row(list, 2), "删除"));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		// The delete must have posted the removed registration, 70003, which was row 2.
		assertTrue(backend.lastRequest("60260-150").body.contains("70003"));
		// Exactly two requests of this op must have been recorded by now; fewer or more fails the
		// test.
		assertEquals(2, backend.requests().stream().filter(r -> r.op().equals("60260-110")).count());

		// 张伟 picked: his own registration; the deleted patients: none
		pickPatient(list, 2);
		texts = AppHost.screenTexts(list);
		assertTrue(texts.contains("男科门诊  刘建华") && !texts.contains("生殖医学科门诊  陈静"));
		pickPatient(list, 3);
		assertTrue(Collections.disjoint(AppHost.screenTexts(list), Arrays.asList("待支付", "已支付", "男科门诊  刘建华")));
	}

	private void pickPatient(Activity list, int position) throws InterruptedException {
		click(list.findViewById(R.id.myRegPatSpn));
		host.settle();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
		host.settle();
	}

	@Test
	@Config(qualifiers = "w360dp-h1600dp")
	public void evaluateOfVisitedRegistrationOpensTheSurveyPageFromListAndDetail() throws Exception {
		String survey = "/web/survey/1.html?surveyType=1&regId=70004&accessQueueId=70004&patId=30001";
		Activity list = openMyRegs();
		assertEquals(Arrays.asList("删除", "再次预约", "评价"), buttons(row(list, 3)));
		click(button(row(list, 3), "评价"));
		assertSurveyOpened(list, backend.url() + survey);

		Activity detail = openDetail(70004);
		assertEquals("已就诊", text(detail, R.id.regDetailTvOrderStatus));
		click(button(detail.findViewById(R.id.myRegBtnContainer), "评价"));
		assertSurveyOpened(detail, backend.url() + survey);
		try (InputStream in = new URL(backend.url() + survey).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>满意度调查</title>"));
		}
		// a detail left open would reload on the next test's events
		detail.finish();
		host.settle();
	}

	private void assertSurveyOpened(Activity from, String url) {
		// The survey is started for a result, so it is taken from the activity's own shadow with
		// its request code, 1002.
		IntentForResult page = shadowOf(from).getNextStartedActivityForResult();
		// taken, so that the host starts only what the test opens next
		shadowOf(app).getNextStartedActivity();
		// The screen is opened by an implicit action string built from the package name, not by a
		// class.
		assertEquals(app.getPackageName() + ".article.v1.ModuleAdvertActivity", page.intent.getAction());
		assertEquals(1002, page.requestCode);
		// The extra key is spelled "articlelUrl" and must match exactly what the app puts in.
		assertEquals(url, page.intent.getStringExtra("articlelUrl"));
	}

	@Test
	public void detailShowsStatusAndButtonsOfPaidAndUnpaidAndPayOpensPayment() throws Exception {
		Activity paid = openDetail(70002);
		assertEquals("已支付", text(paid, R.id.regDetailTvOrderStatus));
		assertEquals(Arrays.asList("申请退号", "补充病情", "电子凭证"), buttons(paid.findViewById(R.id.myRegBtnContainer)));
		assertTrue(AppHost.screenTexts(paid).contains("普通门诊"));
		// Only the paid detail shows the QR toolbar button; the unpaid one below must have it
		// GONE.
		assertEquals(View.VISIBLE, paid.findViewById(R.id.toolbarRegDetailQrcode).getVisibility());

		Activity unpaid = openDetail(70001);
		assertEquals("待支付", text(unpaid, R.id.regDetailTvOrderStatus));
		assertEquals(Arrays.asList("取消预约", "补充病情", "去支付"), buttons(unpaid.findViewById(R.id.myRegBtnContainer)));
		assertEquals(View.GONE, unpaid.findViewById(R.id.toolbarRegDetailQrcode).getVisibility());

		// 去支付: payability, then a fresh detail, then the registration pay screen with the detail's values
		String payAction = app.getPackageName() + ".register.v1.RegSuccessPayActivity";
		click(unpaid.findViewById(R.id.myRegBtn3));
		// The pay screen is started only after the app's requests are answered, so awaitStarted
		// polls instead of reading the next intent at once.
		Intent pay = awaitStarted();
		assertEquals(payAction, pay.getAction());
		assertEquals(70001L, pay.getLongExtra("regDetailId", 0));
		// 1800 is the countdown in seconds that the fresh detail returned, that is 30 minutes.
		assertEquals(1800L, pay.getLongExtra("regDetailCount", 0));
		assertEquals(50.0, pay.getDoubleExtra("regDetailCost", 0), 0);
		assertTrue(backend.lastRequest("60260-140").body.contains("70001"));
	}

	@Test
	public void qrCodeOfPaidRegistrationDecodesToItsTakePassword() throws Exception {
		Activity detail = openDetail(70002);
		click(detail.findViewById(R.id.toolbarRegDetailQrcode));
		host.settle();
		Activity qr = host.current();
		assertTrue(qr instanceof RegQrCodeActivity);
		ImageView image = qr.findViewById(R.id.regQrcodeIvImage);
		// The QR image is set later than the screen. This polls up to 200 times at 50 ms, about 10
		// seconds, and idles the main looper each round so the result can be delivered.
		for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		// The pixels are copied out so ZXing can read the bitmap as an RGB luminance source.
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)));
		MultiFormatReader reader = new MultiFormatReader();
		// The reader is limited to QR codes, so a decode cannot succeed as some other format.
		reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE)));
		assertEquals("83920517", reader.decodeWithState(binary).getText());
	}

	@Test
	public void cancelWithReasonReachesStandInAndDetailReloads() throws Exception {
		Activity list = openMyRegs();
		ListView rows = firstListView((ViewGroup) list.findViewById(R.id.myRegLvList));
		// Waits past the click filter before the item click, since performItemClick does not go
		// through click.
		Thread.sleep(600);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		host.settle();
		Activity detail = host.current();
		click(detail.findViewById(R.id.myRegBtn1));
		host.settle();
		Activity cancel = host.current();
		assertTrue(cancel instanceof RegCancelActivity);
		assertEquals("取消预约", cancel.getTitle().toString());

		click(cancel.findViewById(R.id.regCancelBtnSubmit));
		// Submitting with no reason chosen only shows this toast, and no request goes out.
		assertEquals("请选择原因", UserScreensTest.toast());
		cancel.findViewById(R.id.regCancelTvReason).performClick();
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		click(cancel.findViewById(R.id.regCancelBtnSubmit));
		host.settle();
		String body = backend.lastRequest("60260-130").body;
		// The body must carry the chosen reason, the registration 70001 and the patient 30001.
		assertTrue(body, body.contains("\"cancelReason\":\"挂错科室或医生\"") && body.contains("70001") && body.contains("30001"));
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		host.settle();
		// Confirming the result dialog finishes the cancel screen.
		assertTrue(cancel.isFinishing());
		// Two requests of this op must have gone out: the detail's load and its reload after the
		// cancel.
		assertEquals(2, backend.requests().stream().filter(r -> r.op().equals("60260-120")).count());
	}

	/** Logged in, from the launcher to the user centre's 我的挂号 */
	private Activity openMyRegs() throws Exception {
		// The order matters: the backend first, then the login, then the home screen pointed at
		// it.
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		host.settle();
		click(home.findViewById(R.id.userCenterTvRecord));
		host.settle();
		return host.current();
	}

	/** The detail action with the extra the list sends */
	private Activity openDetail(long regId) throws Exception {
		if (backend == null) {
			backend = AppHost.startBackend();
			AppHost.pointAppAt(backend);
			UserScreensTest.logIn();
		}
		Intent intent = new Intent(app.getPackageName() + ".register.v1.RegDetailActivity").setPackage(app.getPackageName())
				.putExtra("regDetailId", regId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		host.settle();
		return host.current();
	}

	/** The next started activity's intent, once the requests before it are answered */
	private Intent awaitStarted() throws InterruptedException {
		// Polls up to 200 times, moving the main looper 50 ms forward each round, so delayed posts
		// run as well. If nothing has started by then, the null that comes back fails at the
		// caller.
		for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return shadowOf(app).getNextStartedActivity();
	}

	private static View row(Activity list, int position) {
		// The list widget wraps its ListView, so the first ListView child is searched. getChildAt
		// only reaches rows that are laid out, which is why some tests use a tall screen
		// qualifier.
		return firstListView((ViewGroup) list.findViewById(R.id.myRegLvList)).getChildAt(position);
	}

	private static ListView firstListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ListView) {
				return (ListView) group.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	/** Texts of the shown buttons of a row or of the detail's button bar */
	private static List<String> buttons(View parent) {
		List<String> texts = new ArrayList<>();
		for (int id : new int[] { R.id.myRegBtn1, R.id.myRegBtn2, R.id.myRegBtn3 }) {
			TextView button = parent.findViewById(id);
			// isShown also requires every ancestor to be visible, so a button inside a hidden bar
			// is left out.
			if (button.isShown()) {
				texts.add(button.getText().toString());
			}
		}
		return texts;
	}

	private static View button(View parent, String text) {
		for (int id : new int[] { R.id.myRegBtn1, R.id.myRegBtn2, R.id.myRegBtn3 }) {
			TextView button = parent.findViewById(id);
			// contentEquals compares against the CharSequence directly, so a styled text still
			// matches.
			if (button.isShown() && text.contentEquals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the previous one
		Thread.sleep(600);
		view.performClick();
	}
}
