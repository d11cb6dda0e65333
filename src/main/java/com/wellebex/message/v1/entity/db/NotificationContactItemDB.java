/*
 * Adds the latest message text, its time and an unread count to the contact fields, forming one
 * row of the message center list.
 */
package com.wellebex.message.v1.entity.db;

/**
 * 消息中心的一行：联系人及其最新消息、未读数（原始 SQL 的结果行）
 */
public class NotificationContactItemDB extends NotificationContactDB {

	private String content;
	/**
	 * The time is kept as text, in the same form NotificationTimeUtil reads.
	 */
	private String date;
	private int unReadNum;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
}
