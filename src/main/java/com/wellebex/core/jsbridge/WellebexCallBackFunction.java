package com.wellebex.core.jsbridge;

/**
 * 把结果回给网页（或回给原生调用方）的回调
 */
public interface WellebexCallBackFunction {

	/** @param data 回给对方的数据（JSON 文本） */
	void onCallBack(String data);
}
