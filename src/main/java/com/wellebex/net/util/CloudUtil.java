/*
 * Sends HTTP requests on a new thread per call and posts the outcome to the main thread through an
 * IHttpResponseListener. The three public entry points each prepare a URL and an optional Body and
 * hand off to request. request builds the bytes, sets headers, writes the body, reads the response
 * and fills a ResponseEntity. Only a 2xx status reaches onResSuccess. Every other outcome reaches
 * onResFail, including an exception while building the body.
 */
package com.wellebex.net.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_File;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.param.SecurityConfig;

/**
 * 网络请求（异步）。请求在工作线程里用 HttpURLConnection 发出，回调一律投递到主线程。
 * <p>
 * 线路格式：
 * <ul>
 * <li>ajaxPost：HTTP POST 到 url，请求体是 params 的 JSON 文本（没有参数时为 <code>{}</code>），
 * 请求头 <code>Content-Type: application/json;charset=UTF-8</code> 加上 headers 里的每一项；
 * security 不为 null 时再加请求头 <code>client_id</code>、<code>client_secret</code>（RSA 密钥不使用）。</li>
 * <li>ajaxUpload：HTTP POST 上传一个文件，请求体为 <code>multipart/form-data</code>，只有一个文件部分
 * （name 为 fileKey，filename 为文件名，Content-Type 按文件名猜，猜不出为 application/octet-stream），
 * 其余请求头同 ajaxPost；文件读不出时交给 onResFail。</li>
 * <li>ajaxGet：HTTP GET，params 不为 null 时拼成查询串；布尔参数不起作用。</li>
 * <li>响应：HTTP 2xx 时把响应体原文放进 {@link ResponseEntity} 交给 onResSuccess；连不上或其他状态码交给 onResFail。</li>
 * <li>业务响应体（由 CommonCallBack 解析）：
 * <code>{"code":"0","msg":"...","nowTime":"yyyy-MM-dd HH:mm:ss","data":对象|数组|标量|null}</code>，
 * code 为 "0" 表示成功，其他为服务器错误码。</li>
 * </ul>
 */
public class CloudUtil {

	/**
	 * Both timeouts are in milliseconds: 15 s to connect, 30 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	public static void ajaxPost(String url, BaseJSONObject params, Map<String, String> headers, Context context,
			IHttpResponseListener callBack, Class<?> responseClass, SecurityConfig security) {
		// The JSON text is fixed on the caller's thread, but encoding to UTF-8 bytes happens
		// later, inside request on the worker thread.
		final String body = params == null ? "{}" : params.toString();
		request("POST", url, new Body() {
			@Override
			public byte[] bytes() throws Exception {
				return body.getBytes("UTF-8");
			}
		}, "application/json;charset=UTF-8", headers, security, callBack, responseClass);
	}

	/**
	 * Posts the empty object {} by passing null params to the overload above.
	 */
	public static void ajaxPost(String url, Map<String, String> headers, Context context,
			IHttpResponseListener callBack, Class<?> responseClass, SecurityConfig security) {
		ajaxPost(url, null, headers, context, callBack, responseClass, security);
	}

	/**
	 * 上传文件（multipart/form-data），响应同 ajaxPost
	 *
	 * @param fileKey 文件部分的字段名
	 */
	public static void ajaxUpload(String url, final String fileKey, final File file, Map<String, String> headers,
			Context context, IHttpResponseListener callBack, Class<?> responseClass, SecurityConfig security) {
		// The boundary is made unique per call from the current time. The same value must appear
		// in both the body delimiters and the Content-Type header passed below.
		final String boundary = "----wellebex" + System.currentTimeMillis();
		request("POST", url, new Body() {
			@Override
			public byte[] bytes() throws Exception {
				String type = URLConnection.guessContentTypeFromName(file.getName());
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Part header: delimiter line, Content-Disposition with fileKey and the file name,
				// and the guessed type. A blank line follows before the raw file bytes.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
						+ "\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory here, on the worker thread. A missing or
				// unreadable file throws, and request turns that into onResFail.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				// The closing delimiter starts with CRLF so the file bytes end before it and the
				// part is terminated.
				out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				return out.toByteArray();
			}
		}, "multipart/form-data; boundary=" + boundary, headers, security, callBack, responseClass);
	}

	/** flag 不起作用 */
	public static void ajaxGet(String url, BaseJSONObject params, Map<String, String> headers, boolean flag,
			Context context, IHttpResponseListener callBack, SecurityConfig security) {
		// Each key is URL-encoded as UTF-8 and joined with '&'. An existing query is extended with
		// '&' instead of '?'. For example, "a?x=1" with {k:"v w"} becomes "a?x=1&k=v+w".
		if (params != null && params.length() > 0) {
			StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
			Iterator<String> keys = params.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(params.optString(key), "UTF-8"));
				} catch (Exception e) {
					// UTF-8 总是支持
				}
				if (keys.hasNext()) {
					sb.append('&');
				}
			}
			url = sb.toString();
		}
		// A GET has no body and no response class, so no Content-Type header is set.
		request("GET", url, null, null, headers, security, callBack, null);
	}

	/** 请求体，在工作线程里生成 */
	private interface Body {
		byte[] bytes() throws Exception;
	}

	private static void request(final String method, final String url, final Body body, final String contentType,
			final Map<String, String> headers, final SecurityConfig security, final IHttpResponseListener callBack,
			final Class<?> responseClass) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResponseEntity entity = new ResponseEntity(responseClass);
				boolean ok = false;
				HttpURLConnection conn = null;
				try {
					// Every step inside this try, including body.bytes(), can throw. The exception
					// is stored on the entity, and the request then goes to onResFail.
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					conn.setRequestMethod(method);
					byte[] bytes = body == null ? null : body.bytes();
					if (bytes != null) {
						// Content-Type is set before the caller's headers, so a header with the
						// same name replaces it. client_id and client_secret are set last and
						// override any header with those names.
						conn.setRequestProperty("Content-Type", contentType);
					}
					if (headers != null) {
						for (Map.Entry<String, String> h : headers.entrySet()) {
							conn.setRequestProperty(h.getKey(), h.getValue());
						}
					}
					if (security != null) {
						conn.setRequestProperty("client_id", security.getClientId());
						conn.setRequestProperty("client_secret", security.getClientSecret());
					}
					if (bytes != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(bytes);
						out.close();
					}
					// getResponseCode sends the request and blocks until the status line arrives.
					int status = conn.getResponseCode();
					entity.setStatusCode(status);
					// Statuses from 400 upward carry their body on the error stream, which may be
					// null, leaving the body null.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					entity.setResponseString(read(in));
					// Only 200–299 counts as success. A 3xx body is read but still routed to
					// onResFail.
					ok = status >= 200 && status < 300;
				} catch (Exception e) {
					entity.setException(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// ok is reassigned above, so its final value is copied into a final local for the
				// inner Runnable.
				final boolean success = ok;
				// All entity fields are set before this post, so the callback on the main looper
				// sees the finished result.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							callBack.onResSuccess(entity);
						} else {
							callBack.onResFail(entity);
						}
					}
				});
			}
		}, "wellebex-net").start();
	}

	/**
	 * A null stream yields a null body instead of throwing.
	 */
	private static String read(InputStream in) throws Exception {
		return in == null ? null : Handler_File.getStringFromStream(in);
	}
}
