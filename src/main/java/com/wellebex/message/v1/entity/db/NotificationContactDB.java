/*
 * Database row for a message sender. localId is the key that messages point to through contactId.
 * The fields are protected so that the list-row subclass shares them.
 */
package com.wellebex.message.v1.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * 消息联系人（发送方）
 */
public class NotificationContactDB {

	@Id
	protected int localId;
	/** MD5("身份_id") */
	protected String identity;
	/**
	 * Sender id within its role; identity is built from role and id together.
	 */
	protected String id;
	protected String logo;
	protected String name;
	/** sys / hos / news */
	protected String role;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
