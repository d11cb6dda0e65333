/*
 * Drives the article screens with Robolectric against a BackendStandIn and checks the URL each
 * screen's WebView loads, the title taken from the page, the toolbar share button, and the answers
 * the JS bridge gives to page calls. The WebView runs no script, so pageCalls plays the page's
 * side through the WebViewClient's URL overrides, and answer decodes the javascript: URL the app
 * loads back. loadedUrl stores the WebView in the web field, which every later bridge helper
 * reads, so it (or openModulePage) must run before pageCalls or answer. calls numbers the
 * callbacks so that each reply is matched to the latest one.
 */
package com.wellebex.article.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexMessage;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.server.BackendStandIn;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Article pages (job 1) and the page's calls into the app (job 3). Robolectric's WebView runs no script and
 * fetches nothing, so the test plays the page's part: it fetches the loaded page from the stand-in for its
 * title, and makes the calls hsinject makes (the queue notice, then fetchQueue's return URL).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by the tests that start a backend; the other tests leave it null.
	 */
	private BackendStandIn backend;
	/**
	 * Captured by loadedUrl and then used by pageCalls, answer and the title step; it always
	 * refers to the screen opened most recently.
	 */
	private WebView web;
	/**
	 * Source of the callback ids cb_1, cb_2 and so on; answer requires a reply's responseId to
	 * equal the latest one.
	 */
	private int calls;

	@After
	public void stop() throws Exception {
		// Two tests open a page without a backend, so this guard skips the shutdown for them.
		if (backend != null) {
			backend.shutdown();
		}
	}

	@Test
	public void tileAndBannerPagesLoadTheStandInsPageTitleFollowsAndBannerShares() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);

		// Waits past the 500 ms window in which the app ignores a click, as click in
		// RechargeScreensTest does.
		Thread.sleep(600);
		tile(home, "就诊须知").performClick();
		// open resolves the started intent through the manifest, so the assertion sees the class
		// the tile really leads to.
		Activity notice = open(shadowOf(app).getNextStartedActivity());
		assertEquals(ModuleAdvertActivity.class, notice.getClass());
		assertEquals(backend.url() + "/web/notice.html", loadedUrl(notice));
		// The share button stays hidden until the page itself asks for it.
		assertEquals(View.GONE, notice.findViewById(R.id.toolbarArticleBtn).getVisibility());

		ViewGroup banners = home.findViewById(R.id.bannerViewPager);
		banners.getChildAt(0).performClick();
		Activity banner = open(shadowOf(app).getNextStartedActivity());
		assertEquals(BannerAdvertActvity.class, banner.getClass());
		// Before the page arrives, the title comes from the banner's own data; the chrome client
		// replaces it below.
		assertEquals("生殖健康义诊周：专家免费咨询", banner.getTitle().toString());
		String url = loadedUrl(banner);
		assertEquals(backend.url() + "/web/notice.html", url);
		// the page arrives: the WebView hands its <title> to the chrome client
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The offset 7 is the length of "<title>", so the substring is exactly the text between
		// the tags, here 就诊须知.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>")));
		assertEquals("就诊须知", banner.getTitle().toString());

		banner.findViewById(R.id.toolbarArticleBtn).performClick();
		// Sharing first asks the backend for the article's share data, so the chooser starts only
		// after that answer; awaitStarted polls for it.
		Intent chooser = awaitStarted();
		assertTrue(backend.lastRequest("60020-100").body.contains("1201"));
		// The chooser carries the actual send intent in EXTRA_INTENT; its text ends with the share
		// link for archive 1201.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://m.hospitalcloud.example/share/article/1201"));
	}

	@Test
	public void uiCallsAnswerTheirCallbacks() throws Exception {
		Activity page = openModulePage();
		// Every call carries the app's own hosId; the last calls in this test show that any other
		// value is refused.
		String hos = "\"hosId\":\"" + WellebexServerManager.getWellebexHosId() + "\"";

		pageCalls("callAlert", "{" + hos + ",\"title\":\"提示\",\"content\":\"请按预约时段到院\"}");
		// An alert answers only when a dialog button is pressed, so there is no reply yet. The
		// reply's data then names the button.
		assertNull(answer());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertAnswer(true, "positive");

		pageCalls("callConfirm", "{" + hos + ",\"content\":\"确定取消预约？\"}");
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
		assertAnswer(true, "negative");

		pageCalls("callToast", "{" + hos + ",\"content\":\"已保存\",\"duration\":300}");
		// A toast answers once its duration has passed: 300 ms here, so idling the looper for 400
		// ms delivers the reply.
		assertNull(answer());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertAnswer(true, null);

		pageCalls("callLoading", "{" + hos + ",\"type\":\"show\"}");
		// callLoading answers at once and leaves a dialog showing.
		assertAnswer(true, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		pageCalls("callPhoto", "{" + hos + ",\"type\":\"select\"}");
		// Selecting a photo starts an ACTION_PICK activity for a result, and the reply waits for
		// that result.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Writes a 4×4 PNG into the cache to serve as the picked image.
		File png = new File(app.getCacheDir(), "b.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The photo reply can arrive after the result has been delivered, so this polls up to 100
		// times at 50 ms (about 5 s), idling the main looper each time.
		for (int i = 0; i < 100 && answer() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// data is an array with one entry per picked image, each holding the file name and
		// non-empty file content.
		JSONObject photo = assertAnswer(true, null).getJSONArray("data").getJSONObject(0);
		assertEquals("b.png", photo.getString("fileName"));
		assertTrue(photo.getString("fileData").length() > 0);

		// A hosId that differs from the app's is refused with an errMsg. A handler name the app
		// does not know gets its own errMsg.
		pageCalls("callAlert", "{\"hosId\":\"other\",\"content\":\"x\"}");
		assertEquals("The HosId Is Wrong", assertAnswer(false, null).getString("errMsg"));
		pageCalls("callNothing", "{}");
		assertEquals("Not Support Now", assertAnswer(false, null).getString("errMsg"));
	}

	@Test
	public void loginMainAndNativeCallsOpenTheirActions() throws Exception {
		Activity page = openModulePage();
		String hos = "\"hosId\":\"" + WellebexServerManager.getWellebexHosId() + "\"";

		pageCalls("callNativePage", "{" + hos + ",\"module\":\"login\"}");
		// The login module starts the login action for a result, and the page gets no answer until
		// that result comes back.
		Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(app.getPackageName() + ".user.v1.UserLoginActivity", login.getAction());
		assertNull(answer());
		// With the session logged in before the OK result arrives, the reply carries that
		// session's access token.
		UserScreensTest.logIn();
		shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("tk-10086", assertAnswer(true, null).getJSONObject("data").getString("access_token"));

		pageCalls("callMain", "{" + hos + "}");
		assertAnswer(true, null);
		// callMain answers and starts the main screen by its action.
		assertEquals(app.getPackageName() + ".main.v1.MainActivity", shadowOf(app).getNextStartedActivity().getAction());

		// The web module opens the article module action and passes the url param through
		// unchanged, as a relative path.
		pageCalls("callNativePage", "{" + hos + ",\"module\":\"web\",\"param\":{\"url\":\"web/article/ivf.html\"}}");
		assertAnswer(true, null);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), web.getAction());
		assertEquals("web/article/ivf.html", web.getStringExtra("articlelUrl"));

		// A module name the app does not know is refused.
		pageCalls("callNativePage", "{" + hos + ",\"module\":\"fly\"}");
		assertEquals("The Module Is Wrong", assertAnswer(false, null).getString("errMsg"));
	}

	@Test
	public void pageSetsToolbarShareButtonAndItsClickShares() throws Exception {
		backend = AppHost.startBackend();
		// Only this test points the app at the backend, because the share click requests 60020-100
		// from it.
		AppHost.pointAppAt(backend);
		Activity page = openModulePage();
		View button = page.findViewById(R.id.toolbarArticleBtn);
		String hos = "\"hosId\":\"" + WellebexServerManager.getWellebexHosId() + "\"";

		pageCalls("setToolBarActionBtn", "{" + hos + ",\"type\":\"share\",\"param\":{}}");
		// A share request without archiveId is refused, and the button stays hidden.
		assertEquals("The archiveId In Param Is Null", assertAnswer(false, null).getString("errMsg"));
		assertEquals(View.GONE, button.getVisibility());
		pageCalls("setToolBarActionBtn", "{" + hos + ",\"type\":\"share\",\"param\":{\"archiveId\":\"1301\"}}");
		assertAnswer(true, null);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		Intent chooser = awaitStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(backend.lastRequest("60020-100").body.contains("1301"));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://m.hospitalcloud.example/share/article/1301"));

		// A "hide" request hides the button again.
		pageCalls("setToolBarActionBtn", "{" + hos + ",\"type\":\"hide\"}");
		assertAnswer(true, null);
		assertEquals(View.GONE, button.getVisibility());
	}

	/** ModuleAdvertActivity as the navigation tile opens it, its page finished (hsinject injected) */
	private Activity openModulePage() throws Exception {
		// Builds the same intent the navigation tile sends: the module action, restricted to this
		// package, with a title and a page path.
		Intent intent = new Intent(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val()).setPackage(app.getPackageName())
				.putExtra("articleTitle", "就诊须知").putExtra("articlelUrl", "web/notice.html");
		Activity page = open(intent);
		String url = loadedUrl(page);
		// Finishing the page is what makes the app inject its bridge script, which shows up as the
		// last loaded javascript: URL.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		String injected = shadowOf(web).getLastLoadedUrl();
		assertTrue(injected.startsWith("javascript:") && injected.contains("window.WellebexBridge = bridge"));
		return page;
	}

	/** The activity the manifest resolves the intent to, started with it */
	private Activity open(Intent intent) throws Exception {
		// Resolving through the manifest checks that the action is declared. setup then runs the
		// activity up to resumed, and the idle runs any work it posted.
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String loadedUrl(Activity page) {
		// Side effect: stores this page's WebView in the web field for later bridge calls.
		web = ((CustomWebView) page.findViewById(R.id.articleWebView)).getWebView();
		return shadowOf(web).getLastLoadedUrl();
	}

	/** A call as hsinject sends it: the queue notice, the app's fetchQueue, the queue returned */
	private void pageCalls(String handler, String data) throws Exception {
		// The queue notice makes the app load fetchQueue. The test answers that request with a
		// return URL that carries the queue as URL-encoded JSON.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wellebex://__QUEUE_MESSAGE__/");
		assertEquals("javascript:WellebexBridge.fetchQueue();", shadowOf(web).getLastLoadedUrl());
		WellebexMessage m = new WellebexMessage();
		m.setHandlerName(handler);
		m.setData(data);
		// Pre-incremented, so the first call gets cb_1 and calls always holds the id of the latest
		// call.
		m.setCallbackId("cb_" + ++calls);
		String queue = URLEncoder.encode("[" + m.toJson() + "]", "utf-8");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "wellebex://return/fetchQueue/" + queue);
	}

	/** The app's answer to the last call (JsResultEntity), from the script it loaded last; null if none yet */
	private JSONObject answer() {
		String url = shadowOf(web).getLastLoadedUrl();
		String prefix = "javascript:WellebexBridge.handleMessageFromNative('";
		// Until the app has loaded a reply script, the last URL is something else, such as the
		// fetchQueue call, and null is returned.
		if (!url.startsWith(prefix)) {
			return null;
		}
		// Cuts off the prefix and the last three characters, which close the quoted argument and
		// the call, leaving the escaped string literal.
		String literal = url.substring(prefix.length(), url.length() - 3);
		StringBuilder json = new StringBuilder();
		// Undoes the escaping: a backslash is dropped and the character after it is kept as is, so
		// \" becomes " and \\ becomes \.
		for (int i = 0; i < literal.length(); i++) {
			json.append(literal.charAt(i) == '\\' ? literal.charAt(++i) : literal.charAt(i));
		}
		WellebexMessage reply = JSON.parseObject(json.toString(), WellebexMessage.class);
		assertEquals("cb_" + calls, reply.getResponseId());
		// responseData is itself a JSON string (the JsResultEntity), so it is parsed a second
		// time.
		return JSON.parseObject(reply.getResponseData());
	}

	private JSONObject assertAnswer(boolean result, String data) {
		JSONObject answer = answer();
		// getBooleanValue reads a missing result as false.
		assertEquals(result, answer.getBooleanValue("result"));
		if (data != null) {
			assertEquals(data, answer.getString("data"));
		}
		return answer;
	}

	private Intent awaitStarted() throws InterruptedException {
		// peek leaves the intent in place while polling; getNextStartedActivity then consumes it.
		// The wait is up to 100 × 50 ms.
		for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(app).getNextStartedActivity();
	}

	private static View tile(Activity home, String title) {
		// A tile is the touchable view that contains a mainNaviTitle label with the given text.
		// The first match wins, and having none fails the test.
		for (View view : home.getWindow().getDecorView().getTouchables()) {
			android.widget.TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
