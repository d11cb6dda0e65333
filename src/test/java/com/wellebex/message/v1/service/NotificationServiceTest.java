package com.wellebex.message.v1.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.wellebex.AppHost;
import com.wellebex.R;
import com.wellebex.core.util.MD5;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.server.BackendStandIn;
import com.wellebex.server.PushStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The JDK's TLS (not Conscrypt) on both ends of the STARTTLS to the push stand-in */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NotificationServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private BackendStandIn backend;
	private PushStandIn push;
	private ServiceController<? extends Service> service;

	@After
	public void stop() throws Exception {
		service.destroy();
		push.stop();
		backend.shutdown();
	}

	@Test
	public void messagePushedToTheUserIsStoredNotifiedAndReceipted() throws Exception {
		backend = AppHost.startBackend();
		push = new PushStandIn(MD5.Md5("Jiai#Push2024"));
		push.start();
		AppHost.pointAppAt(backend);
		DebugConfig.saveServerConfig(app, "wellebexServerPush", push.url());
		UserScreensTest.logIn();

		// as the splash starts it
		Intent intent = new Intent(app.getPackageName() + ".push.v1.NotificationService").setPackage(app.getPackageName());
		// The service class is resolved from the manifest by action and package, so the test never
		// names it.
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		// Calls create and then startCommand with flags 0 and start id 1, as a system start would.
		service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
				.create().startCommand(0, 1);
		// the user's four offline messages are fetched first
		new AppHost().settle();
		push.awaitClient(15000);
		// The arguments are the target user, the API key from resources, a header JSON with the
		// contact fields and uuid push-1, and a body JSON stamped with the current time.
		push.push("10086", app.getString(R.string.wellebex_push_message_api_key),
				"{\"ciden\":\"sys\",\"cid\":\"0\",\"cn\":\"系统消息\",\"c\":\"您的检验报告已出\",\"uuid\":\"push-1\"}",
				"{\"cd\":\"report\",\"t\":\"报告已出\",\"hosid\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"sheetId\":\"77\"}");

		NotificationManager system = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> shown = new ArrayList<>();
		// Polls for up to 10 s, each round running 100 ms of main-looper work, rebuilding the list
		// of shown content texts and sleeping 50 ms.
		for (long end = System.currentTimeMillis() + 10000; !shown.contains("您的检验报告已出")
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			shown.clear();
			for (Notification n : shadowOf(system).getAllNotifications()) {
				shown.add(String.valueOf(shadowOf(n).getContentText()));
			}
		}
		// beside the four offline messages
		assertTrue(shown.toString(), shown.contains("您的检验报告已出") && shown.size() == 5);
		new AppHost().settle();
		// Fully qualified because android.app.NotificationManager is the imported name here.
		NotificationContactItemDB contact = new com.wellebex.message.v1.manager.NotificationManager()
				.getNotificationContacts("10086").get(0);
		// The unread count is 5: the four offline messages plus the pushed one.
		assertEquals("系统消息 您的检验报告已出 5", contact.getName() + " " + contact.getContent() + " " + contact.getUnReadNum());
		// The latest receipt names only the pushed uuid.
		assertEquals("{\"uuids\":[\"push-1\"]}", backend.lastRequest("60220-102").body);
	}
}
