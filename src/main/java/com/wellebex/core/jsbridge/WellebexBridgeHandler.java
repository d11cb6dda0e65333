package com.wellebex.core.jsbridge;

/**
 * 网页经 WellebexBridge 调用的原生处理器，按 handlerName 注册
 */
public interface WellebexBridgeHandler {

	/**
	 * @param data     网页传来的参数（JSON 文本）
	 * @param function 应答网页的回调
	 */
	void handler(String data, WellebexCallBackFunction function);

	/** 页面销毁时释放资源 */
	void onDestroy();
}
