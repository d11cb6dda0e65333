/*
 * Immutable carrier for one broadcast message. All fields are set once in the constructor and only
 * read afterwards.
 */
package com.wellebex.message.v1.entity;

/**
 * 广播（推广）消息
 */
public class BroadcastMsg {

	private String summary;
	private String uuid;
	private String publishId;
	private long time;
	/** 接收者，"-1" 为所有用户 */
	private String notificationId;
	/** 消息内容（infos 的 JSON） */
	private String notificationMessage;

	/**
	 * Arguments are stored as given, with no null checks.
	 */
	public BroadcastMsg(String summary, String uuid, String publishId, long time, String notificationId,
			String notificationMessage) {
		this.summary = summary;
		this.uuid = uuid;
		this.publishId = publishId;
		this.time = time;
		this.notificationId = notificationId;
		this.notificationMessage = notificationMessage;
	}

	public String getSummary() {
		return summary;
	}

	public String getUuid() {
		return uuid;
	}

	public String getPublishId() {
		return publishId;
	}

	public long getTime() {
		return time;
	}

	public String getNotificationId() {
		return notificationId;
	}

	public String getNotificationMessage() {
		return notificationMessage;
	}
}
