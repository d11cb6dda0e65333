/*
 * Holds username, password and resource for login, all fixed at construction. XmppManager strips
 * whitespace from the username and uses the other two unchanged.
 */
package com.wellebex.push.entity;

/**
 * 推送服务器登录信息
 */
public class XmppLoginConfig {

	private String username;
	private String password;
	private String resource;

	public XmppLoginConfig(String username, String password, String resource) {
		this.username = username;
		this.password = password;
		this.resource = resource;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getResource() {
		return resource;
	}
}
