/*
 * Checks the local notification store, with writes going through NotificationService and reads
 * through NotificationManager. Contacts are keyed by role. Messages belong to a contact and carry
 * a user id, where "-1" marks a broadcast, along with a uuid, JSON text, a timestamp and the
 * hospital id current at save time. The rows and msgs helpers flatten results into strings so that
 * each check is a single comparison.
 */
package com.wellebex.message.v1.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.db.service.impl.NotificationService;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.message.v1.entity.db.NotificationMsgDB;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

	/**
	 * Each message is saved at T plus a small offset, which fixes their order: m1 at T+1 up to m4
	 * at T+4 and the other user's message at T+5.
	 */
	private static final long T = 1716170000000L;

	private final INotificationService store = new NotificationService();
	private final NotificationManager manager = new NotificationManager();

	@Test
	public void contactsCountUnreadOfUserAndBroadcastsAndMessagesPageNewestFirst() {
		int sys = contact("sys", "系统消息");
		int hos = contact("hos", "永川计爱生殖医院");
		// Saving a known role again returns its existing local id, even with a null name.
		assertEquals(sys, contact("sys", null));
		// Role doc gets -1, so no contact is created for it.
		assertEquals(-1, contact("doc", "王敏"));
		for (int i = 1; i <= 3; i++) {
			// A new uuid returns true.
			assertTrue(store.saveNotificationMsgInfo(sys, "10086", "m" + i, "u" + i, null, "{\"t\":\"m" + i + "\"}", T + i));
		}
		// the same uuid again only updates the message
		assertFalse(store.saveNotificationMsgInfo(sys, "10086", "m3", "u3", null, "{\"t\":\"m3\"}", T + 3));
		// User id "-1" is a broadcast and counts for any user.
		store.saveNotificationMsgInfo(sys, "-1", "m4", "u4", null, "{\"t\":\"m4\"}", T + 4);
		store.saveNotificationMsgInfo(sys, "20000", "other user", "u5", null, "{}", T + 5);
		store.saveNotificationMsgInfo(hos, "-1", "h1", "h1", "5018", "[]", T + 1);
		// The message saved while the hospital id is 2 tests the per-hospital reads, and the id is
		// set back to 1 right after.
		WellebexServerManager.setWellebexHosId("2");
		store.saveNotificationMsgInfo(hos, "-1", "other hospital", "h2", "5019", "[]", T + 9);
		WellebexServerManager.setWellebexHosId("1");

		List<NotificationContactItemDB> contacts = manager.getNotificationContacts("10086");
		// Trace for 10086: m1 to m3 are the user's own and m4 is a broadcast, giving 4, with m4 as
		// the newest content; the 永川 row shows h1 and a count of 2.
		assertEquals("[系统消息 m4 4, 永川计爱生殖医院 h1 2]", rows(contacts));
		// With a null user only the broadcast m4 counts for 系统消息.
		assertEquals("[系统消息 m4 1, 永川计爱生殖医院 h1 2]", rows(manager.getNotificationContacts(null)));

		// With page size 2, page 1 holds the two newest, page 2 the next two and page 3 is empty;
		// the count of 4 includes the broadcast.
		assertEquals("[m4, m3]", msgs(manager.getNotificationMsg(sys, "10086", 2, 1)));
		assertEquals("[m2, m1]", msgs(manager.getNotificationMsg(sys, "10086", 2, 2)));
		assertEquals("[]", msgs(manager.getNotificationMsg(sys, "10086", 2, 3)));
		assertEquals(4, manager.getNotificationMsgCount(sys, "10086"));

		// read for this user: the user's and the broadcast messages, not another user's
		manager.updateMsgStatus(sys, "10086");
		assertEquals("[系统消息 m4 0, 永川计爱生殖医院 h1 2]", rows(manager.getNotificationContacts("10086")));
		// User 20000 still has its own message unread while the broadcast m4 is now read, leaving
		// 1, and its T+5 message is the newest content.
		assertEquals("[系统消息 other user 1, 永川计爱生殖医院 h1 2]", rows(manager.getNotificationContacts("20000")));
	}

	private int contact(String role, String name) {
		NotificationTitle title = new NotificationTitle();
		title.setCiden(role);
		title.setCn(name);
		return store.saveNotificationContactInfo(title);
	}

	private static String rows(List<NotificationContactItemDB> contacts) {
		List<String> rows = new ArrayList<>();
		for (NotificationContactItemDB c : contacts) {
			rows.add(c.getName() + " " + c.getContent() + " " + c.getUnReadNum());
		}
		return rows.toString();
	}

	private static String msgs(List<NotificationMsgDB> messages) {
		List<String> texts = new ArrayList<>();
		for (NotificationMsgDB m : messages) {
			// Strips the {"t":"..."} wrapper, leaving only the message text.
			texts.add(m.getMsg().replaceAll("\\{\"t\":\"(.*)\"}", "$1"));
		}
		return texts.toString();
	}
}
