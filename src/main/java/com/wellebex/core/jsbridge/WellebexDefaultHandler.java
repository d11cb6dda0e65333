/*
 * Answers a call to any unregistered handler name with a fixed failure JSON, and does nothing when
 * no callback is given.
 */
package com.wellebex.core.jsbridge;

/**
 * 未注册的 handlerName 由它应答：失败，说明没有这个方法（与 JsResultEntity 的形式相同）
 */
public class WellebexDefaultHandler implements WellebexBridgeHandler {

	static final String NOT_SUPPORT = "{\"errMsg\":\"Not Support Now\",\"result\":false}";

	@Override
	public void handler(String data, WellebexCallBackFunction function) {
		if (function != null) {
			function.onCallBack(NOT_SUPPORT);
		}
	}

	@Override
	public void onDestroy() {
	}
}
