/*
 * Database row for one pushed message, linked to its sender through contactId. It keeps the raw
 * JSON in msg and the read state as 0 or 1. The static helper turns stored rows into the
 * comma-joined code list.
 */
package com.wellebex.message.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

import java.util.List;

/**
 * 推送消息
 */
public class NotificationMessageDB {

	@Id
	private int localId;
	/** 联系人主键 */
	private int contactId;
	/** 摘要 */
	private String content;
	/** 时间（毫秒数的文本） */
	private String date;
	/** 消息原文（JSON） */
	private String msg;
	/**
	 * Together with contactId, decides whether a new push updates an existing row.
	 */
	private String uuid;
	/** 广播的发布 id */
	private String code;
	private String hosId;
	/** 接收用户，"-1" 为广播 */
	private String userId;
	/** 0 未读，1 已读 */
	private int isRead;

	/** 各消息的 code 以逗号连接（广播请求的 ids），没有时为 null */
	public static String parserNotificationMessage(List<NotificationMessageDB> list) {
		StringBuilder ids = new StringBuilder();
		if (list != null) {
			for (NotificationMessageDB m : list) {
				// Null rows and rows without a code are skipped, so no empty entries or stray
				// commas appear.
				if (m != null && m.getCode() != null) {
					// A comma goes only before the second and later codes. For example, "a", null,
					// "b" gives "a,b".
					ids.append(ids.length() > 0 ? "," : "").append(m.getCode());
				}
			}
		}
		// Returns null rather than an empty string when nothing was joined, including for a null
		// list.
		return ids.length() > 0 ? ids.toString() : null;
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getHosId() {
		return hosId;
	}

	public void setHosId(String hosId) {
		this.hosId = hosId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
