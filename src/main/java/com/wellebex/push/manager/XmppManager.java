/*
 * Owns at most one XMPP connection and the heartbeat timer tied to it. connect() needs both
 * configs set first. It drops any old connection, then builds the new one, registers the push
 * listener before connecting, logs in and starts the timer, which calls back into the service's
 * sendAuthBeat. disconnect() clears both fields and closes the old connection on a daemon thread,
 * so it returns at once. Received notifications become package-scoped broadcasts, and sendAuthBeat
 * sends auth IQs only while logged in.
 */
package com.wellebex.push.manager;

import android.content.Context;
import android.content.Intent;

import com.wellebex.core.app.Ioc;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.service.BaseNotificationService;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.parts.Resourcepart;

import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.namespace.QName;

/**
 * 推送长连接（XMPP，Smack）。登录后发送验证信息并定时心跳；服务器推来的消息
 * <pre>
 * &lt;message&gt;&lt;notification xmlns="wellebex:push:notification"&gt;
 *   &lt;id&gt;接收用户id，-1 为所有用户&lt;/id&gt;&lt;apiKey/&gt;&lt;title&gt;标题JSON&lt;/title&gt;&lt;message&gt;消息JSON&lt;/message&gt;
 * &lt;/notification&gt;&lt;/message&gt;
 * </pre>
 * 转成广播 &lt;包名&gt;.SHOW_NOTIFICATION（NotificationReceiver 接收）。验证信息和心跳是发给服务器域名的
 * &lt;iq type="set"&gt;&lt;auth xmlns="wellebex:push:auth"&gt;加密串&lt;/auth&gt;&lt;/iq&gt;。
 */
public class XmppManager {

	public static final String NOTIFICATION_ELEMENT = "notification";
	public static final String NOTIFICATION_NAMESPACE = "wellebex:push:notification";
	public static final String AUTH_ELEMENT = "auth";
	public static final String AUTH_NAMESPACE = "wellebex:push:auth";

	/** 心跳间隔 */
	private static final long BEAT_INTERVAL = 4 * 60 * 1000;

	private final Context context;
	private final BaseNotificationService service;

	private XmppConnectConfig connectConfig;
	private XmppLoginConfig loginConfig;

	/**
	 * Volatile because connect sets it under the lock, while disconnect, sendAuthBeat and
	 * getConnection read or clear it without the lock.
	 */
	private volatile XMPPTCPConnection connection;
	private volatile Timer beatTimer;

	public XmppManager(Context context, BaseNotificationService service) {
		this.context = context;
		this.service = service;
	}

	public void setXmppConnectConfig(XmppConnectConfig connectConfig) {
		this.connectConfig = connectConfig;
	}

	public void setXmppLoginConfig(XmppLoginConfig loginConfig) {
		this.loginConfig = loginConfig;
	}

	/** 连接并登录（已登录时不做什么）；失败时断开，等下次 connect */
	public synchronized void connect() {
		// Reads the field once so the check works on one snapshot even if disconnect clears it
		// meanwhile.
		XMPPTCPConnection current = connection;
		if (current != null && current.isAuthenticated()) {
			return;
		}
		if (connectConfig == null || connectConfig.getHost() == null || loginConfig == null) {
			return;
		}
		// Removes a half-open or unauthenticated connection and its timer first, so two beat
		// timers never run together.
		disconnect();
		// Raised before the network work and lowered in finally, so the count stays balanced even
		// when connecting fails.
		service.getTaskTracker().increase();
		try {
			// The host is resolved here, on the calling thread, and a lookup failure reaches the
			// catch like any other error. The host name also serves as the XMPP domain.
			// SecurityMode.required fails the connect without TLS, while ifpossible accepts a
			// plain connection.
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setHostAddress(InetAddress.getByName(connectConfig.getHost()))
					.setPort(connectConfig.getPort())
					.setXmppDomain(connectConfig.getHost())
					.setSecurityMode(connectConfig.isSecure() ? SecurityMode.required : SecurityMode.ifpossible)
					.setConnectTimeout(15000)
					.build();
			XMPPTCPConnection conn = new XMPPTCPConnection(config);
			// Published before connect() so that a disconnect from another thread can reach and
			// close a connection that is still in progress.
			connection = conn;
			conn.addAsyncStanzaListener(new StanzaListener() {
				@Override
				public void processStanza(Stanza stanza) {
					onPush(stanza);
				}
			}, new StanzaExtensionFilter(NOTIFICATION_ELEMENT, NOTIFICATION_NAMESPACE));
			// Blocks for up to the 15000 ms timeout set above.
			conn.connect();
			// Base64 的换行不属于用户名
			conn.login(loginConfig.getUsername().replaceAll("\\s", ""), loginConfig.getPassword(),
					Resourcepart.from(loginConfig.getResource()));
			// Beats start only after a successful login.
			startBeat();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			// Drops the failed connection so the next connect starts clean. The exception is
			// logged, not rethrown.
			disconnect();
		} finally {
			service.getTaskTracker().decrease();
		}
	}

	/** 不等正在进行的连接（可在主线程调用） */
	public void disconnect() {
		// Both fields are swapped to null before closing, so a concurrent call sees null and does
		// not close the same objects twice.
		Timer timer = beatTimer;
		beatTimer = null;
		if (timer != null) {
			timer.cancel();
		}
		final XMPPTCPConnection old = connection;
		connection = null;
		if (old != null) {
			// 断开要等服务器关闭流，不在调用线程上做
			Thread close = new Thread(new Runnable() {
				@Override
				public void run() {
					old.disconnect();
				}
			}, "wellebex-push-close");
			// A daemon thread, so a close stuck waiting on the server does not keep the process
			// alive.
			close.setDaemon(true);
			close.start();
		}
	}

	/** 当前连接；未登录时 getUser() 为 null */
	public Connection getConnection() {
		// Wraps the current reference, so a Connection already returned does not follow a later
		// reconnect.
		return new Connection(connection);
	}

	/** 发送验证信息或心跳（加密串） */
	public void sendAuthBeat(final String auth) throws Exception {
		XMPPTCPConnection conn = connection;
		// Does nothing when not logged in or when auth is null, so beats before login or after
		// disconnect are skipped.
		if (conn == null || !conn.isAuthenticated() || auth == null) {
			return;
		}
		// Produces <auth xmlns="wellebex:push:auth">text</auth>. rightAngleBracket closes the
		// start tag, escape makes the trimmed text XML-safe, and IQ adds the closing tag.
		IQ iq = new IQ(AUTH_ELEMENT, AUTH_NAMESPACE) {
			@Override
			protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
				xml.rightAngleBracket();
				xml.escape(auth.trim());
				return xml;
			}
		};
		iq.setType(IQ.Type.set);
		// Addressed to the service domain, which connect set to the configured host.
		iq.setTo(conn.getXMPPServiceDomain());
		conn.sendStanza(iq);
	}

	/** 登录后立即验证一次，之后定时心跳 */
	private void startBeat() {
		// A daemon timer with delay 0, so the first auth goes out right after login and repeats
		// every BEAT_INTERVAL. service.sendAuthBeat runs on this timer thread, not the caller's.
		beatTimer = new Timer("wellebex-push-beat", true);
		beatTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				service.sendAuthBeat();
			}
		}, 0, BEAT_INTERVAL);
	}

	private void onPush(Stanza stanza) {
		// The filter already matched this extension. The instanceof check still returns quietly if
		// the parsed element has another type.
		ExtensionElement element = stanza.getExtension(new QName(NOTIFICATION_NAMESPACE, NOTIFICATION_ELEMENT));
		if (!(element instanceof StandardExtensionElement)) {
			return;
		}
		StandardExtensionElement push = (StandardExtensionElement) element;
		String pkg = context.getPackageName();
		Intent intent = new Intent(pkg + ".SHOW_NOTIFICATION");
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(pkg);
		intent.putExtra("NOTIFICATION_ID", text(push, "id"));
		intent.putExtra("NOTIFICATION_TITLE", text(push, "title"));
		intent.putExtra("NOTIFICATION_MESSAGE", text(push, "message"));
		intent.putExtra("NOTIFICATION_API", text(push, "apiKey"));
		// Always false here, because everything handled arrives over the live connection.
		intent.putExtra("NOTIFICATION_OFFLINE", false);
		context.sendBroadcast(intent);
	}

	private static String text(StandardExtensionElement element, String name) {
		StandardExtensionElement child = element.getFirstElement(name);
		// A missing child gives a null extra instead of an exception.
		return child == null ? null : child.getText();
	}

	/** 连接的用户：getUser() 为完整 JID "用户@域名/资源" */
	public static class Connection {

		private final XMPPTCPConnection connection;

		Connection(XMPPTCPConnection connection) {
			this.connection = connection;
		}

		public String getUser() {
			// Null before login, after disconnect, or when no connection exists.
			EntityFullJid user = connection == null ? null : connection.getUser();
			return user == null ? null : user.toString();
		}
	}
}
