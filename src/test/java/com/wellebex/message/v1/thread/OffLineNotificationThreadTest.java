package com.wellebex.message.v1.thread;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.wellebex.AppHost;
import com.wellebex.main.v1.activity.MainActivityTest;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.server.BackendStandIn;
import com.wellebex.user.v1.activity.UserScreensTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffLineNotificationThreadTest {

	private BackendStandIn backend;

	@After
	public void stop() throws Exception {
		backend.shutdown();
	}

	@Test
	public void offlineMessagesFetchedAfterLoginAreStoredAndReceipted() throws Exception {
		backend = AppHost.startBackend();
		UserScreensTest.logIn();
		// the splash starts the push service, which fetches the user's offline messages
		MainActivityTest.startHome(backend);
		assertEquals("{\"uuids\":[\"msg-20240520-0001\",\"msg-20240520-0002\",\"msg-20240519-0003\",\"msg-20240518-0004\"]}",
				backend.lastRequest("60220-102").body);

		List<NotificationContactItemDB> contacts = new NotificationManager().getNotificationContacts("10086");
		assertEquals(1, contacts.size());
		assertEquals("系统消息", contacts.get(0).getName());
		assertEquals(4, contacts.get(0).getUnReadNum());
		// Page 1 of size 20 holds all four messages, newest first.
		List<NotificationMsgDB> messages = new NotificationManager().getNotificationMsg(contacts.get(0).getLocalId(),
				"10086", 20, 1);
		// Each stored message is the raw JSON body; the newest is a registration with bizid 80002,
		// and the next is a pregnancy reminder.
		assertEquals("reg", JSON.parseObject(messages.get(0).getMsg()).getString("cd"));
		assertEquals(80002, JSON.parseObject(messages.get(0).getMsg()).getIntValue("bizid"));
		assertEquals("pregnancyRemind", JSON.parseObject(messages.get(1).getMsg()).getString("cd"));
	}
}
