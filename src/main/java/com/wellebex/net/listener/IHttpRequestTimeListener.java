/*
 * Callback like IHttpRequestListener whose success also carries the envelope's msg and nowTime.
 */
package com.wellebex.net.listener;

import java.util.List;

/**
 * 业务请求回调（主线程），另带服务器消息和服务器当前时间（yyyy-MM-dd HH:mm:ss）
 */
public interface IHttpRequestTimeListener<T> {

	void onSuccess(T data, List<T> dataList, String html, String msg, String nowTime);

	void onFail(String kind, String errMsg);
}
