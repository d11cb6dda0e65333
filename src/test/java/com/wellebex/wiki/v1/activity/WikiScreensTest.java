/*
 * Robolectric tests drive the app's health-wiki screens against a local backend. Each test starts
 * that backend and reaches a screen through home tiles, a tab or a package-bound intent. After
 * acting on a view it calls host.settle() and then reads the screen in front through
 * host.current(). It checks the texts shown there and the JSON bodies the app sent, which
 * backend.lastRequest returns. The backend field is shared between a test and the @After method
 * that shuts it down, and search history is also read straight from the app's database through
 * Ioc.
 */
package com.wellebex.wiki.v1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;
import com.wellebex.wiki.v1.entity.db.WikiHistorySearchListEntity;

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
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WikiScreensTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards; only the paging test uses it, to
	 * hold an edited copy of the backend data.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppHost host = new AppHost();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		// Every test assigns backend near its start, so this stops the one that test started.
		backend.shutdown();
	}

	@Test
	public void homeTileShowsBoardsAndABoardItsModules() throws Exception {
		backend = AppHost.startBackend();
		Activity home = MainActivityTest.startHome(backend);
		click(tile(home, "更多"));
		click(tile(host.current(), "健康百科"));
		Activity wiki = host.current();
		assertEquals(WikiMainActivity.class, wiki.getClass());
		assertTrue(AppHost.screenTexts(wiki).containsAll(List.of("健康百科", "备孕知识", "男性健康")));
		// the boards stand side by side, not on top of each other
		GridView boards = wiki.findViewById(R.id.wikiMainGvContainer);
		// A second cell that starts at or right of the first cell's right edge is on the same row,
		// not below it.
		assertTrue(boards.getChildAt(1).getLeft() >= boards.getChildAt(0).getRight());

		// performItemClick does not go through click(), so the same 600 ms pause is taken by hand
		// here and before every later direct tap.
		Thread.sleep(600);
		// Position 3 is the fourth board; the next checks expect its modules (试管婴儿 and the rest)
		// and board id 1004 in the request.
		boards.performItemClick(null, 3, 3);
		host.settle();
		List<String> texts = AppHost.screenTexts(host.current());
		// Requiring 孕前检查 to be absent proves the screen shows this board's modules, not the first
		// board's.
		assertTrue(texts.containsAll(List.of("试管婴儿", "周期准备", "胚胎移植")) && !texts.contains("孕前检查"));
		assertEquals(1004, body("60210-101").getLong("boardId"));

		// its first module, 周期准备, lists its own articles
		Thread.sleep(600);
		((ListView) host.current().findViewById(R.id.wikiModuleLvContainer)).performItemClick(null, 0, 0);
		host.settle();
		texts = AppHost.screenTexts(host.current());
		assertTrue(texts.toString(), texts.contains("试管婴儿前要做哪些检查") && !texts.contains("孕前检查包括哪些项目"));
		// 1131 is the id the request carries for the first module, 周期准备.
		assertEquals(1131, body("60210-102").getLong("moduleId"));
	}

	@Test
	public void moduleArticleListShowsClassifiesAndAsksForTheNextPage() throws Exception {
		// the stand-in answers every page alike: with a total of 6 its 3 articles make two pages
		File data = folder.newFolder("data");
		AppHost.copyData(data);
		Path list = new File(data, "60210-102.json").toPath();
		// The replacement needs the file to contain exactly "total": 3 with one space; if it does
		// not, nothing changes and the pageNum check fails.
		Files.writeString(list, Files.readString(list).replace("\"total\": 3", "\"total\": 6"));
		backend = new BackendStandIn(data);
		backend.start();
		Activity articles = open(action("WikiArticleListActivity").putExtra("wikiBoardId", 1001L).putExtra("wikiModuleId", 1101L)
				.putExtra("wikiModuleName", "孕前检查"));
		assertTrue(AppHost.screenTexts(articles).containsAll(List.of("孕前检查", "全部", "检查项目", "孕前检查包括哪些项目")));
		// No scroll happens, yet the latest request for this op is already page 2, so the screen
		// asks for the next page on its own once the first page comes short of the total.
		JSONObject next = body("60210-102");
		assertEquals(2, next.getInt("pageNum"));
		assertEquals(1101, next.getLong("moduleId"));
		// With 全部 selected, the request carries no classifyId at all.
		assertFalse(next.has("classifyId"));
		// The adapter holds one row more than the articles, so 7 − 1 = 6, which is both pages of
		// 3.
		assertEquals(6, rows(articles.findViewById(R.id.wikiArticleLvList)).getAdapter().getCount() - 1);
	}

	@Test
	public void articleDetailFavouritesAndKeepsTheFontSize() throws Exception {
		backend = AppHost.startBackend();
		// Logging in first lets the favourite star send its request.
		UserScreensTest.logIn();
		Activity detail = open(article());
		assertTrue(AppHost.screenTexts(detail).containsAll(List.of("孕前检查包括哪些项目", "孕前检查 优生四项")));
		Thread.sleep(600);
		detail.findViewById(R.id.toolbarCollectBtn).performClick();
		host.settle();
		// 5101 is among 我的收藏, so the star takes it out
		assertEquals(5101, body("60210-105").getLong("knlId"));
		detail.findViewById(R.id.toolbarShareBtn).performClick();
		host.settle();
		assertEquals("KnowLedge", body("60020-100").getString("shareType"));

		detail.findViewById(R.id.toolbarTontBtn).performClick();
		host.settle();
		View track = ShadowDialog.getLatestDialog().findViewById(R.id.articleFontView);
		// A touch at the track's right end (width − 1) picks the largest of the font sizes.
		track.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, track.getWidth() - 1, 1, 0));
		// the largest of the five sizes: content 20sp, here and on the next article
		float size = 20 * app.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(size, ((TextView) detail.findViewById(R.id.articleContentTextView)).getTextSize(), 0.1);
		// A freshly opened detail screen shows the same size, so the choice outlives the first
		// screen.
		Activity next = open(article());
		assertEquals(size, ((TextView) next.findViewById(R.id.articleContentTextView)).getTextSize(), 0.1);
	}

	@Test
	public void searchFromAHotWordShowsResultsKeepsTheWordAndOpensASectionsResults() throws Exception {
		backend = AppHost.startBackend();
		Activity search = open(action("WikiSearchActivity"));
		assertTrue(AppHost.screenTexts(search).containsAll(List.of("热门搜索", "试管婴儿", "精子质量")));
		Thread.sleep(600);
		// Each hot word's view is tagged with its own word, so the tag finds it.
		search.findViewById(R.id.wikiSearchHot).findViewWithTag("试管婴儿").performClick();
		host.settle();
		assertEquals("试管婴儿", body("60210-109").getString("keyWord"));
		// One search leaves exactly one history row.
		assertEquals(List.of("试管婴儿"), history());
		assertTrue(AppHost.screenTexts(search).contains("试管婴儿"));

		// The search results are shown in a popup window, not in the activity's own layout.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView results = popup.getContentView().findViewById(R.id.wikiSearchPhLvResult);
		// rows: 备孕知识, its two articles, its "more" row, 试管婴儿, its two articles, its "more" row
		View more = results.getAdapter().getView(3, null, results);
		assertEquals(app.getString(R.string.wellebex_wiki_search_more_label), ((TextView) more).getText().toString());
		Thread.sleep(600);
		// Row 3 is the 备孕知识 section's "more" row; its section is then expected to send metaId
		// 1001.
		results.performItemClick(more, 3, 0);
		host.settle();
		Activity section = host.current();
		assertEquals(WikiSearchResultActivity.class, section.getClass());
		assertTrue(AppHost.screenTexts(section).containsAll(List.of("备孕知识", "男性孕前需要做哪些检查", "孕前检查的最佳时间")));
		assertEquals(1001, body("60210-109").getLong("metaId"));
		// the section's 3 articles are all its total: no second page is asked for, no row repeats
		assertEquals(1, backend.requests().stream().filter(r -> r.op().equals("60210-109") && r.body.contains("\"metaId\":1001")).count());
		// 3 articles plus the one extra row that every list adapter holds here.
		assertEquals(3, rows(section.findViewById(R.id.wikiArticleLvList)).getAdapter().getCount() - 1);

		// 试管婴儿's "more" row lists its own articles
		Thread.sleep(600);
		// Row 7 is the 试管婴儿 section's "more" row.
		results.performItemClick(results.getAdapter().getView(7, null, results), 7, 0);
		host.settle();
		List<String> texts = AppHost.screenTexts(host.current());
		assertTrue(texts.toString(), texts.containsAll(List.of("试管婴儿", "胚胎移植后如何休息")) && !texts.contains("男性孕前需要做哪些检查"));
	}

	@Test
	public void userCentreMyWikiListsFavourites() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(3).performClick();
		host.settle();
		click(home.findViewById(R.id.userCenterTvCollect));
		Activity mine = host.current();
		assertEquals(MyWikiListActivity.class, mine.getClass());
		assertTrue(AppHost.screenTexts(mine).containsAll(List.of("我的百科", "孕前检查包括哪些项目", "多囊卵巢综合征会影响怀孕吗", "不孕不育", "2024-05-08")));

		// a favourite opens as 已收藏: its star takes it out
		Thread.sleep(600);
		// The row at position 1 opens the favourite whose id, 5301, the next check expects.
		rows(mine.findViewById(R.id.myWikiLvList)).performItemClick(null, 1, 1);
		host.settle();
		Activity detail = host.current();
		// The detail screen sends the article id with this op when it loads.
		assertEquals(5301, body("60210-106").getLong("knlId"));
		Thread.sleep(600);
		detail.findViewById(R.id.toolbarCollectBtn).performClick();
		host.settle();
		assertEquals(5301, body("60210-105").getLong("knlId"));
	}

	@Test
	public void searchHistoryKeepsTheConfiguredCountNewestFirstAndEachWordOnce() throws Exception {
		backend = AppHost.startBackend();
		Activity search = open(action("WikiSearchActivity"));
		TextView box = search.findViewById(R.id.wikiSearchEtKeyWord);
		// There are eight entries with 叶酸 given twice and a blank last; the distinct words are 排卵,
		// 黄体, 叶酸, 孕酮, 宫颈 and 输卵管. The repeated 叶酸 moves to the front, and only the newest 5 stay,
		// so 排卵 drops out.
		for (String word : new String[] { "排卵", "黄体", "叶酸", "孕酮", "宫颈", "输卵管", "叶酸", "  " }) {
			box.setText(word);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			host.settle();
		}
		// 5 kept (wellebex_wiki_search_history_item_num); a blank word is not searched
		List<String> expected = List.of("叶酸", "输卵管", "宫颈", "孕酮", "黄体");
		assertEquals(expected, history());
		List<String> shown = new ArrayList<>();
		ViewGroup list = search.findViewById(R.id.wikiSearchHistory);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a tag are not word rows and are skipped.
			if (list.getChildAt(i).getTag() != null) {
				shown.add(list.getChildAt(i).getTag().toString());
			}
		}
		assertEquals(expected, shown);
		// 8 entries minus the blank one gives 7 searches, so the repeated 叶酸 is searched again
		// even though it keeps only one history row.
		assertEquals(7, backend.requests().stream().filter(r -> r.op().equals("60210-109")).count());
	}

	/** The history rows, newest first */
	private static List<String> history() {
		// The rows are read from the app's database rather than the screen, so this checks what is
		// stored; orderBy with true puts the highest localId first.
		List<WikiHistorySearchListEntity> rows = Ioc.getIoc().getDb()
				.findAll(Selector.from(WikiHistorySearchListEntity.class).orderBy("localId", true));
		List<String> words = new ArrayList<>();
		for (WikiHistorySearchListEntity row : rows) {
			words.add(row.getSearchItem());
		}
		return words;
	}

	private Intent action(String name) {
		// For example, action("WikiSearchActivity") gives the action
		// "<package>.wiki.v1.WikiSearchActivity", and setPackage limits resolution to this app.
		return new Intent(app.getPackageName() + ".wiki.v1." + name).setPackage(app.getPackageName());
	}

	/** As the article lists send it (the id's key ends with ";") */
	private Intent article() {
		return action("WikiArticleDetailActivity").putExtra("wikiArticleId;", 5101L).putExtra("wikiBoardId", 1001L)
				.putExtra("wikiArticleName", "孕前检查包括哪些项目");
	}

	private Activity open(Intent intent) {
		// The app is pointed at this backend before the screen starts, so that its first requests
		// reach it.
		AppHost.pointAppAt(backend);
		// NEW_TASK is needed because the start comes from the Application context, not from an
		// Activity.
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.settle();
		return host.current();
	}

	private JSONObject body(String op) throws Exception {
		return new JSONObject(backend.lastRequest(op).body);
	}

	private void click(View view) throws InterruptedException {
		// the app ignores a click within 500 ms of the last one
		Thread.sleep(600);
		view.performClick();
		host.settle();
	}

	/** The list inside a RefreshAndMoreListView */
	private static ListView rows(ViewGroup refresh) {
		// The first ListView child is returned; the other children of the refresh view are passed
		// over.
		for (int i = 0; i < refresh.getChildCount(); i++) {
			if (refresh.getChildAt(i) instanceof ListView) {
				return (ListView) refresh.getChildAt(i);
			}
		}
		throw new AssertionError("no list");
	}

	/** The navigation cell whose title is the text (home grid or its "more" page) */
	private static View tile(Activity activity, String title) {
		// getTouchables gives the window's touchable views; the first one with a mainNaviTitle
		// label whose text equals the title is returned, and contentEquals also compares styled
		// text.
		for (View view : activity.getWindow().getDecorView().getTouchables()) {
			TextView label = view.findViewById(R.id.mainNaviTitle);
			if (label != null && title.contentEquals(label.getText())) {
				return view;
			}
		}
		throw new AssertionError("no tile " + title);
	}
}
