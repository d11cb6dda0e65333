/*
 * Mutable holder for a push title after parsing. The sender fields here are what a contact record
 * is saved from, and the uuid goes with the message.
 */
package com.wellebex.message.v1.entity;

/**
 * 推送消息标题：发送方（联系人）和摘要
 */
public class NotificationTitle {

	/** 身份：sys / hos / news */
	private String ciden;
	/** 联系人 id */
	private String cid;
	/** 联系人头像 */
	private String clg;
	/** 联系人名称 */
	private String cn;
	/** 摘要 */
	private String c;
	/**
	 * Message uuid; with the contact, it decides whether a save updates an existing message rather
	 * than adding one.
	 */
	private String uuid;

	public String getCiden() {
		return ciden;
	}

	public void setCiden(String ciden) {
		this.ciden = ciden;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getClg() {
		return clg;
	}

	public void setClg(String clg) {
		this.clg = clg;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
