/*
 * Parses the server URL once, in the constructor, into host, port and a TLS flag. These are
 * read-only afterwards.
 */
package com.wellebex.push.entity;

import java.net.URL;

/**
 * 推送服务器地址，形如 http://host:port：https 要求 TLS（STARTTLS），http 在服务器提供时用 TLS。XMPP 域名即主机名，没有端口时为 5222
 */
public class XmppConnectConfig {

	private static final int DEFAULT_PORT = 5222;

	private String host;
	private int port = DEFAULT_PORT;
	private boolean secure;

	/** 地址无法解析时 host 为 null（不连接） */
	public XmppConnectConfig(String pushServerUrl) {
		try {
			URL url = new URL(pushServerUrl);
			host = url.getHost();
			if (url.getPort() != -1) {
				port = url.getPort();
			}
			secure = "https".equalsIgnoreCase(url.getProtocol());
		} catch (Exception e) {
			// Port and secure keep their defaults on failure; callers check host.
			host = null;
		}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isSecure() {
		return secure;
	}
}
