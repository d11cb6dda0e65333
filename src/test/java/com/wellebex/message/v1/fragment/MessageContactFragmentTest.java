package com.wellebex.message.v1.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.message.v1.activity.MessageListActivity;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageContactFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void messageTabListsContactsAndOpeningOneShowsItsMessagesReadAndEachOpensItsScreen() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		// after login the app has stored the user's four offline messages (contact 系统消息)
		Activity home = MainActivityTest.startHome(backend);
		((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(2).performClick();
		// One AppHost serves both to settle pending work and to find the activity now in front.
		AppHost host = new AppHost();
		// Lets the tab's loading finish before the screen texts are read.
		host.settle();
		List<String> texts = AppHost.screenTexts(home);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("系统消息", "永川计爱生殖医院", "健康资讯")));
		// In screenTexts order the unread badge comes just before the contact name, so the item
		// before 系统消息 must be the count of the four stored messages.
		assertEquals("4", texts.get(texts.indexOf("系统消息") - 1));

		// Spaces the row click from the tab click, so the app's click filter does not drop it.
		Thread.sleep(600);
		((RefreshListView) home.findViewById(R.id.messagelvList)).getListView().performItemClick(null, 0, 0);
		host.settle();
		Activity list = host.current();
		assertEquals(MessageListActivity.class, list.getClass());
		assertEquals("系统消息", list.getTitle().toString());
		texts = AppHost.screenTexts(list);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约成功", "孕检提醒", "查看详情")));
		// Opening the list has already written the read state, so the stored unread count of the
		// first contact for user 10086 is 0 right away.
		assertEquals(0, new NotificationManager().getNotificationContacts("10086").get(0).getUnReadNum());

		// the app ignores a click within 500 ms of the previous one; 孕检提醒 opens the gravida alert
		Thread.sleep(600);
		// The message ListView is the first child of the messageListView container, not the
		// container itself.
		ListView messages = (ListView) ((ViewGroup) list.findViewById(R.id.messageListView)).getChildAt(0);
		// Position 1 is 孕检提醒, and its start is only recorded by the shadow, where the intent
		// action names the target screen.
		messages.performItemClick(null, 1, 1);
		assertEquals(app.getPackageName() + ".gravida.v1.GravidaExamineAlertActivity",
				shadowOf(app).getNextStartedActivity().getAction());
		// the report message opens the report page the sys config names, which the stand-in serves
		Thread.sleep(600);
		messages.performItemClick(null, 2, 2);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName() + ".article.v1.ModuleAdvertActivity", page.getAction());
		String url = page.getStringExtra("articlelUrl");
		assertEquals(backend.url() + "/web/report/detail.html?sheetId=R2405190112&sheetType=1", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>报告详情</title>"));
		}
		// the survey message opens the survey page with its type, visit and patient
		Thread.sleep(600);
		messages.performItemClick(null, 3, 3);
		page = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageName() + ".article.v1.ModuleAdvertActivity", page.getAction());
		assertEquals(backend.url() + "/web/survey/1.html?surveyType=1&regId=70004&patId=30001", page.getStringExtra("articlelUrl"));
		// 预约成功 opens the registration it tells of
		Thread.sleep(600);
		// Unlike the rows above, this one launches a screen that the host runs, so settle and
		// current reach it.
		messages.performItemClick(null, 0, 0);
		host.settle();
		texts = AppHost.screenTexts(host.current());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("预约成功", "陈静  主任医师", "生殖医学科门诊  璧山院区", "2024-05-24  全天")));
	}
}
