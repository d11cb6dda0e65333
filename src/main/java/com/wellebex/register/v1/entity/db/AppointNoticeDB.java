/*
 * Holds the text of one appointment notice as a local database record whose int key field carries
 * the project's Id annotation.
 */
package com.wellebex.register.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

public class AppointNoticeDB {
	/**
	 * The project's db layer takes this field as the record key.
	 */
	@Id
	private int localId;
	private String noticeContent;
	
	
	public AppointNoticeDB() {
		super();
	}
	
	public AppointNoticeDB(String noticeContent) {
		super();
		this.noticeContent = noticeContent;
	}

	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	@Override
	public String toString() {
		return "AppointNoticeDB [localId=" + localId + ", noticeContent="
				+ noticeContent + "]";
	}

}
