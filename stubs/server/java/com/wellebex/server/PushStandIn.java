package com.wellebex.server;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AuthorizationResponses;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

/**
 * Stands in for the push server, which can't be had: an Apache Vysper XMPP server on 127.0.0.1 (domain
 * 127.0.0.1, STARTTLS with a throwaway key). It takes a SASL PLAIN login whose password is the
 * one given, whatever the user name (the app's name is an encrypted session string), and binds the
 * client as <code>md5(name)@127.0.0.1/resource</code>: the app takes the part before '@' as the digest the
 * server gave.
 * {@link #push} sends a notification to every resource the last client bound, in the form
 * com.wellebex.push.manager.XmppManager reads.
 */
public class PushStandIn {

	private static final String DOMAIN = "127.0.0.1";
	private static final String NS = "wellebex:push:notification";

	private static final String SECRET = "push-stand-in";

	private final String password;
	private File keyStore;
	private XMPPServer server;
	private int port;
	private volatile Entity user;

	/** @param password the login password the server takes */
	public PushStandIn(String password) {
		this.password = password;
	}

	/**
	 * Starts the server with a throwaway self-signed key (made by the JDK's keytool, for 127.0.0.1), which
	 * the JVM trusts until {@link #stop}: Vysper offers SASL only after STARTTLS.
	 */
	public void start() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		keyStore = File.createTempFile("push", ".jks");
		keyStore.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "push", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + DOMAIN,
				"-ext", "SAN=ip:" + DOMAIN, "-storetype", "JKS", "-keystore", keyStore.getPath(), "-storepass", SECRET,
				"-keypass", SECRET).redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", SECRET);
		System.setProperty("javax.net.ssl.trustStoreType", "JKS");
		server = new XMPPServer(DOMAIN);
		server.setStorageProviderRegistry(new MemoryStorageProviderRegistry());
		server.setTLSCertificateInfo(keyStore, SECRET);
		// in place of Vysper's own PLAIN, which its constructor puts first and nothing takes out
		Field logins = XMPPServer.class.getDeclaredField("saslMechanisms");
		logins.setAccessible(true);
		((List<?>) logins.get(server)).clear();
		server.setSASLMechanisms(Collections.<SASLMechanism>singletonList(new Login()));
		TCPEndpoint endpoint = new TCPEndpoint();
		endpoint.setPort(port);
		server.addEndpoint(endpoint);
		server.start();
	}

	public void stop() {
		server.stop();
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		System.clearProperty("javax.net.ssl.trustStoreType");
		keyStore.delete();
	}

	/** The push server address as the app's setting takes it */
	public String url() {
		return "https://" + DOMAIN + ":" + port;
	}

	/** Waits (real time) until a client has logged in and bound a resource; its full JIDs */
	public List<String> awaitClient(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			List<String> resources = user == null ? null
					: server.getServerRuntimeContext().getResourceRegistry().getBoundResources(user, false);
			if (resources != null && !resources.isEmpty()) {
				return resources;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no client logged in to the push stand-in");
	}

	/** Sends one notification (receiver user id, api key, title JSON, message JSON) to the logged-in client */
	public void push(String id, String apiKey, String title, String message) throws Exception {
		for (String resource : awaitClient(1000)) {
			Entity to = new EntityImpl(user, resource);
			Stanza stanza = new StanzaBuilder("message", NamespaceURIs.JABBER_CLIENT).addAttribute("from", DOMAIN)
					.addAttribute("to", to.getFullQualifiedName()).startInnerElement("notification", NS)
					.startInnerElement("id", NS).addText(id).endInnerElement()
					.startInnerElement("apiKey", NS).addText(apiKey).endInnerElement()
					.startInnerElement("title", NS).addText(title).endInnerElement()
					.startInnerElement("message", NS).addText(message).endInnerElement()
					.endInnerElement().build();
			server.getServerRuntimeContext().getStanzaRelay().relay(to, stanza,
					IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
		}
	}

	/** SASL PLAIN: the password must match; the JID is the digest of the name */
	private class Login implements SASLMechanism {

		@Override
		public String getName() {
			return "PLAIN";
		}

		@Override
		public Stanza started(SessionContext session, SessionStateHolder state, Stanza auth) {
			String text = auth.getInnerTexts().isEmpty() ? "" : auth.getInnerTexts().get(0).getText();
			String[] parts = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8).split("\0", -1);
			if (parts.length != 3 || parts[1].isEmpty() || !password.equals(parts[2])) {
				return new AuthorizationResponses().getFailureNotAuthorized();
			}
			user = new EntityImpl(md5(parts[1]), DOMAIN, null);
			session.setInitiatingEntity(user);
			state.setState(SessionState.AUTHENTICATED);
			return new AuthorizationResponses().getSuccess();
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
