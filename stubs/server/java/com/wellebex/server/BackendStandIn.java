package com.wellebex.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the hospital backend, which can't be had: an HTTP server on 127.0.0.1 that answers
 * from files in a data directory (stubs/server/data) and keeps every request it got.
 * <ul>
 * <li>A request whose path names a file under the data directory gets that file as it is
 * (e.g. GET /web/notice.html).</li>
 * <li>An operation <code>&lt;server&gt;/&lt;hosId&gt;/&lt;busCode&gt;/&lt;subCode&gt;</code> gets the file
 * <code>&lt;busCode&gt;-&lt;subCode&gt;.json</code>, which holds the whole response envelope. Where one operation
 * answers differently by what it is asked (e.g. the enum list of an <code>enumType</code>), a file
 * <code>&lt;busCode&gt;-&lt;subCode&gt;-&lt;value&gt;.json</code> named after the value of a top-level field of the
 * request's JSON body comes first, and before those a file <code>&lt;busCode&gt;-&lt;subCode&gt;-&lt;field&gt;-&lt;value&gt;.json</code>
 * that also names the field (e.g. <code>60050-100-docId-3102.json</code>, which wins over the <code>deptId</code>
 * that comes first in the same body).</li>
 * <li>In the files served, <code>{{standin}}</code> stands for this server's address (its port changes every run),
 * so data can link to pages and files it serves.</li>
 * <li>In the JSON files served, <code>{{body.&lt;field&gt;}}</code> stands for the value of that top-level field of the
 * request's JSON body (as JSON string text; empty where the body has no such field or it is null), and
 * <code>{{body.&lt;field&gt;|&lt;text&gt;}}</code> for that value or, where there is none, the text: so the answer to a
 * change or an addition holds what was sent (e.g. the phone typed for a patient).</li>
 * <li>A POST with no such file gets the envelope's error form <code>{"code":"404","msg":"…"}</code> (HTTP 200);
 * anything else gets HTTP 404.</li>
 * </ul>
 * No answer is written here: change the files (or point the constructor at a copy) to change the answers.
 */
public class BackendStandIn {

	/** One request as received. */
	public static class Recorded {
		public final String method;
		/** Path without the query */
		public final String path;
		public final String body;
		public final Map<String, String> headers = new LinkedHashMap<>();

		Recorded(RecordedRequest r) {
			method = r.getMethod();
			String p = r.getPath();
			path = p.contains("?") ? p.substring(0, p.indexOf('?')) : p;
			body = r.getBody().readUtf8();
			for (String name : r.getHeaders().names()) {
				headers.put(name, r.getHeader(name));
			}
		}

		/** "&lt;busCode&gt;-&lt;subCode&gt;": the last two path segments */
		public String op() {
			String[] s = path.split("/");
			return s.length < 2 ? path : s[s.length - 2] + "-" + s[s.length - 1];
		}
	}

	/** {{body.field}} or {{body.field|text where the body has none}} */
	private static final Pattern BODY_FIELD = Pattern.compile("\\{\\{body\\.(\\w+)(?:\\|([^}]*))?\\}\\}");

	private final File dataDir;
	private final MockWebServer server = new MockWebServer();
	private final List<Recorded> requests = new ArrayList<>();

	public BackendStandIn(File dataDir) {
		this.dataDir = dataDir;
	}

	public void start() throws IOException {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				Recorded r = new Recorded(request);
				synchronized (requests) {
					requests.add(r);
				}
				return answer(r);
			}
		});
		server.start(InetAddress.getByName("127.0.0.1"), 0);
	}

	public void shutdown() throws IOException {
		server.shutdown();
	}

	/** http://127.0.0.1:&lt;port&gt; */
	public String url() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** Every request received so far, oldest first */
	public List<Recorded> requests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** The newest request of the operation "&lt;busCode&gt;-&lt;subCode&gt;", or null */
	public Recorded lastRequest(String op) {
		List<Recorded> all = requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).op().equals(op)) {
				return all.get(i);
			}
		}
		return null;
	}

	private MockResponse answer(Recorded r) {
		File plain = new File(dataDir, r.path);
		if (plain.isFile()) {
			return file(plain, r.body);
		}
		Map<String, String> values = bodyValues(r.body);
		for (Map.Entry<String, String> field : values.entrySet()) {
			File named = new File(dataDir, r.op() + "-" + field.getKey() + "-" + field.getValue() + ".json");
			if (named.isFile()) {
				return file(named, r.body);
			}
		}
		for (String value : values.values()) {
			File variant = new File(dataDir, r.op() + "-" + value + ".json");
			if (variant.isFile()) {
				return file(variant, r.body);
			}
		}
		File op = new File(dataDir, r.op() + ".json");
		if (op.isFile()) {
			return file(op, r.body);
		}
		if ("POST".equals(r.method)) {
			return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
					.setBody("{\"code\":\"404\",\"msg\":\"no data file for " + r.op() + "\"}");
		}
		return new MockResponse().setResponseCode(404);
	}

	/** The text and number values of the top-level fields of a JSON object body, by field, in order */
	private static Map<String, String> bodyValues(String body) {
		Map<String, String> values = new LinkedHashMap<>();
		try {
			JSONObject json = new JSONObject(body);
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				Object value = json.get(key);
				if (value instanceof String || value instanceof Number) {
					values.put(key, value.toString());
				}
			}
		} catch (JSONException e) {
			// not a JSON object: no variants
		}
		return values;
	}

	/** The text with each {{body.field}} filled from the request's JSON body, escaped for a JSON string */
	private static String fillBody(String text, String body) {
		Matcher m = BODY_FIELD.matcher(text);
		if (!m.find()) {
			return text;
		}
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			json = new JSONObject();
		}
		StringBuffer filled = new StringBuffer();
		do {
			String value = json.isNull(m.group(1)) ? m.group(2) == null ? "" : m.group(2) : json.opt(m.group(1)).toString();
			String quoted = JSONObject.quote(value);
			m.appendReplacement(filled, Matcher.quoteReplacement(quoted.substring(1, quoted.length() - 1)));
		} while (m.find());
		m.appendTail(filled);
		return filled.toString();
	}

	private MockResponse file(File f, String requestBody) {
		try {
			String name = f.getName();
			String type = name.endsWith(".json") ? "application/json;charset=UTF-8"
					: name.endsWith(".html") ? "text/html;charset=UTF-8" : Files.probeContentType(f.toPath());
			byte[] bytes = Files.readAllBytes(f.toPath());
			if (name.endsWith(".json") || name.endsWith(".html")) {
				String text = new String(bytes, StandardCharsets.UTF_8).replace("{{standin}}", url());
				bytes = (name.endsWith(".json") ? fillBody(text, requestBody) : text).getBytes(StandardCharsets.UTF_8);
			}
			Buffer body = new Buffer().write(bytes);
			return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
					.setBody(body);
		} catch (IOException e) {
			return new MockResponse().setResponseCode(500);
		}
	}
}
