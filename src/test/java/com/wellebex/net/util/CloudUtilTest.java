/*
 * Exercises CloudUtil.ajaxPost against a MockWebServer on loopback. Each test enqueues a JSON
 * reply, then posts through a CommonCallBack wrapping a listener that records the outcome in
 * result. await then pumps the main looper until that record appears and requires it to have been
 * made on the main thread. The tests cover object data with the time listener and security
 * headers, list data, a business error code and a refused connection.
 */
package com.wellebex.net.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.param.SecurityConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CloudUtilTest {

	/**
	 * The target type handed to ajaxPost; the reply's data name is read back through getName.
	 */
	public static class ItemRes {
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	private MockWebServer server;
	private String url;
	/** 回调记录：方法名和参数，最后一项为是否在主线程 */
	private Object[] result;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		// Only the URL is needed; the mock server answers any path with the next queued reply.
		url = server.url("/rest/60040/001").toString();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private IHttpRequestListener<ItemRes> listener() {
		return new IHttpRequestListener<ItemRes>() {
			public void onSuccess(ItemRes data, List<ItemRes> dataList, String html) {
				// The last element records whether the callback ran on the main looper, which
				// await then asserts.
				result = new Object[] { "success", data, dataList, html, Looper.myLooper() == Looper.getMainLooper() };
			}
			public void onFail(String kind, String errMsg) {
				result = new Object[] { "fail", kind, errMsg, Looper.myLooper() == Looper.getMainLooper() };
			}
		};
	}

	private void enqueue(String body) {
		server.enqueue(new MockResponse().setBody(body));
	}

	/** 等工作线程完成，再让主线程执行投递过来的回调 */
	private Object[] await() throws Exception {
		// Gives the worker thread up to 10 s to deliver.
		long end = System.currentTimeMillis() + 10000;
		while (result == null && System.currentTimeMillis() < end) {
			// Runs whatever the worker posted to the main looper, which is where the callback
			// fires.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no callback", result);
		assertEquals("callback on main thread", true, result[result.length - 1]);
		Object[] r = result;
		// Cleared so a second await in the same test waits for a new callback.
		result = null;
		return r;
	}

	@Test
	public void objectWithTimeListener() throws Exception {
		enqueue("{\"code\":\"0\",\"msg\":\"ok\",\"nowTime\":\"2016-05-01 08:30:00\",\"data\":{\"name\":\"张三\"}}");
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", 12L);
		// The null value is kept and sent as JSON null, as the body check below shows.
		params.put("oriConsId", null);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("access_token", "tk");
		CloudUtil.ajaxPost(url, params, headers, null, new CommonCallBack(new IHttpRequestTimeListener<ItemRes>() {
			public void onSuccess(ItemRes data, List<ItemRes> dataList, String html, String msg, String nowTime) {
				result = new Object[] { data, dataList, msg, nowTime, Looper.myLooper() == Looper.getMainLooper() };
			}
			public void onFail(String kind, String errMsg) {
				// Ending with false makes await fail this test on any failure callback.
				result = new Object[] { kind, errMsg, false };
			}
		}), ItemRes.class, new SecurityConfig("cid", "csecret", "pub", "pri"));
		Object[] r = await();
		assertEquals("张三", ((ItemRes) r[0]).getName());
		// An object reply fills data and leaves dataList null.
		assertNull(r[1]);
		assertEquals("ok", r[2]);
		assertEquals("2016-05-01 08:30:00", r[3]);

		RecordedRequest req = server.takeRequest();
		assertEquals("POST", req.getMethod());
		assertEquals("{\"patId\":12,\"oriConsId\":null}", req.getBody().readUtf8());
		assertEquals("application/json;charset=UTF-8", req.getHeader("Content-Type"));
		assertEquals("tk", req.getHeader("access_token"));
		assertEquals("cid", req.getHeader("client_id"));
		assertEquals("csecret", req.getHeader("client_secret"));
	}

	@Test
	public void list() throws Exception {
		enqueue("{\"code\":\"0\",\"msg\":\"\",\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
		// A null SecurityConfig sends no client headers, and an empty map posts {}.
		CloudUtil.ajaxPost(url, new HashMap<String, String>(), null, new CommonCallBack(listener()), ItemRes.class, null);
		Object[] r = await();
		assertEquals("success", r[0]);
		// A list reply leaves data null and fills dataList.
		assertNull(r[1]);
		List<?> list = (List<?>) r[2];
		assertEquals(2, list.size());
		assertEquals("b", ((ItemRes) list.get(1)).getName());
		RecordedRequest req = server.takeRequest();
		assertEquals("{}", req.getBody().readUtf8());
		assertNull(req.getHeader("client_id"));
	}

	@Test
	public void failures() throws Exception {
		// A non-"0" code reaches onFail with the code as kind and msg as the message.
		enqueue("{\"code\":\"600160070121999\",\"msg\":\"号源已满\",\"data\":null}");
		CloudUtil.ajaxPost(url, new HashMap<String, String>(), null, new CommonCallBack(listener()), ItemRes.class, null);
		Object[] r = await();
		assertArrayEquals(new Object[] { "fail", "600160070121999", "号源已满", true }, r);

		// With the server down the connection fails, which is reported as KIND_NETWORK with a
		// fixed message; the second shutdown in tearDown runs on an already stopped server.
		server.shutdown();
		CloudUtil.ajaxPost(url, new HashMap<String, String>(), null, new CommonCallBack(listener()), ItemRes.class, null);
		r = await();
		assertEquals("fail", r[0]);
		assertEquals(CommonCallBack.KIND_NETWORK, r[1]);
		assertEquals("网络连接失败，请检查网络后重试", r[2]);
	}
}
