/*
 * A JSONObject whose put overloads log a JSONException through the Ioc logger instead of throwing
 * it, and return this so calls can be chained. Each primitive overload boxes its value and goes
 * through put(String, Object).
 */
package com.wellebex.abs.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellebex.core.app.Ioc;

/**
 * 请求参数：put 不抛受检异常；put(key, null) 保留该键，值为 JSON null。
 */
public class BaseJSONObject extends JSONObject {

	public BaseJSONObject() {
		super();
	}

	public BaseJSONObject(String json) throws JSONException {
		super(json);
	}

	@Override
	public BaseJSONObject put(String key, Object value) {
		try {
			// Swapping null for JSONObject.NULL keeps the key present, whereas JSONObject.put with
			// a null value removes the key.
			super.put(key, value == null ? JSONObject.NULL : value);
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
		}
		return this;
	}

	@Override
	public BaseJSONObject put(String key, int value) {
		return put(key, (Object) value);
	}

	@Override
	public BaseJSONObject put(String key, long value) {
		return put(key, (Object) value);
	}

	@Override
	public BaseJSONObject put(String key, double value) {
		// A NaN or infinite double makes super.put throw; that is only logged, so the key keeps
		// its earlier value or stays absent.
		return put(key, (Object) value);
	}

	@Override
	public BaseJSONObject put(String key, boolean value) {
		return put(key, (Object) value);
	}
}
