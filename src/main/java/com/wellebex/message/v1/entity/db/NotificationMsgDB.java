/*
 * Plain result row with a message's key, raw text and time text. It has no @Id, so it is filled
 * from a query rather than stored as a table.
 */
package com.wellebex.message.v1.entity.db;

/**
 * 某联系人的一条消息（原始 SQL 的结果行）
 */
public class NotificationMsgDB {

	private int localId;
	private String msg;
	/**
	 * Time as millisecond text, the form NotificationTimeUtil reads.
	 */
	private String date;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
