/*
 * Event carrying only the contact's local key; listeners look up the message data themselves.
 */
package com.wellebex.message.v1.entity.event;

/**
 * 联系人收到了新消息
 */
public class NotificationEvent {

	private int contactId;

	public NotificationEvent(int contactId) {
		this.contactId = contactId;
	}

	public int getContactId() {
		return contactId;
	}
}
