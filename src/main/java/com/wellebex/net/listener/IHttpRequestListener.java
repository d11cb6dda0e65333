package com.wellebex.net.listener;

import java.util.List;

/**
 * 业务请求回调（主线程）
 */
public interface IHttpRequestListener<T> {

	/** data：单个对象；dataList：数组；html：data 原文 */
	void onSuccess(T data, List<T> dataList, String html);

	/** kind：服务器错误码或本地错误类型；errMsg：可直接提示用户 */
	void onFail(String kind, String errMsg);
}
