/*
 * Turns a raw transport result into a business callback. onResSuccess parses the envelope with
 * fastjson, converts data to the requested class, and hands the result to whichever listener the
 * constructor set. onResFail maps a transport failure to a local kind. Every error path goes
 * through fail, which prefers the plain listener over the time listener.
 */
package com.wellebex.net.callback;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.TypeUtils;
import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;

/**
 * 解析业务响应体（格式见 CloudUtil）并回调业务监听；监听为 null 时丢弃结果。
 * 本地错误类型：{@link #KIND_NETWORK}、{@link #KIND_HTTP}、{@link #KIND_PARSE}。
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CommonCallBack implements IHttpResponseListener {

	/** 连不上服务器 */
	public static final String KIND_NETWORK = "-1";

	/** HTTP 状态码不是 2xx */
	public static final String KIND_HTTP = "-2";

	/** 响应体无法解析 */
	public static final String KIND_PARSE = "-3";

	// Only this exact string means success. A missing code arrives as null and, like any other
	// value, goes to fail with the server's msg.
	private static final String CODE_SUCCESS = "0";

	// Each constructor sets only one of listener and timeListener and leaves the other null.
	private IHttpRequestListener listener;

	private IHttpRequestTimeListener timeListener;

	public CommonCallBack(IHttpRequestListener<?> listener) {
		this.listener = listener;
	}

	public CommonCallBack(IHttpRequestTimeListener<?> listener) {
		this.timeListener = listener;
	}

	@Override
	public void onResSuccess(ResponseEntity responseEntity) {
		Class<?> cls = responseEntity.getResponseClass();
		String code, msg, nowTime, html = null;
		Object data = null;
		List dataList = null;
		try {
			// OrderedField keeps the server's key order, so html re-serializes an object in the
			// order it arrived. Any exception from here through the conversion becomes KIND_PARSE,
			// for example a body that is not a JSON object.
			JSONObject envelope = JSON.parseObject(responseEntity.getResponseString(), Feature.OrderedField);
			code = envelope.getString("code");
			msg = envelope.getString("msg");
			nowTime = envelope.getString("nowTime");
			Object payload = envelope.get("data");
			if (payload != null) {
				// html is the data field as text. Objects and arrays become JSON text and scalars
				// use toString(), so data 12 gives "12".
				html = payload instanceof JSON ? ((JSON) payload).toJSONString() : payload.toString();
			}
			// Conversion runs only on success with a target class and non-null data. Otherwise
			// data and dataList stay null while html may still be set.
			if (CODE_SUCCESS.equals(code) && cls != null && payload != null) {
				// Order matters here. An array always fills dataList, even when cls is String.
				// String.class gets an object's raw JSON text rather than a parsed bean.
				if (payload instanceof JSONArray) {
					dataList = JSON.parseArray(html, cls);
				} else if (cls == String.class) {
					data = html;
				} else if (payload instanceof JSONObject) {
					data = JSON.parseObject(html, cls);
				} else {
					data = TypeUtils.castToJavaBean(payload, cls);
				}
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			fail(KIND_PARSE, getString(R.string.wellebex_net_error_parse));
			return;
		}
		if (!CODE_SUCCESS.equals(code)) {
			fail(code, msg);
		} else if (listener != null) {
			listener.onSuccess(data, dataList, html);
		} else if (timeListener != null) {
			timeListener.onSuccess(data, dataList, html, msg, nowTime);
		}
	}

	@Override
	public void onResFail(ResponseEntity responseEntity) {
		// Status 0 is the unset default, meaning no response arrived. Any positive value is
		// reported as an HTTP error, including a 2xx code recorded before a later read exception.
		if (responseEntity.getStatusCode() > 0) {
			fail(KIND_HTTP, getString(R.string.wellebex_net_error_http, responseEntity.getStatusCode()));
		} else {
			fail(KIND_NETWORK, getString(R.string.wellebex_net_error_network));
		}
	}

	private void fail(String kind, String errMsg) {
		if (listener != null) {
			listener.onFail(kind, errMsg);
		} else if (timeListener != null) {
			timeListener.onFail(kind, errMsg);
		}
	}

	// Resolves and formats a string resource through the application held by Ioc.
	private static String getString(int resId, Object... args) {
		return Ioc.getIoc().getApplication().getString(resId, args);
	}
}
