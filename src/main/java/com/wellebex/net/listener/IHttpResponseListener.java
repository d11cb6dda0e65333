/*
 * Transport-level callback that CloudUtil invokes once per request, on the main thread.
 */
package com.wellebex.net.listener;

import com.wellebex.net.param.ResponseEntity;

/**
 * 原始传输回调（主线程）：HTTP 2xx 走 onResSuccess，网络异常或其他状态码走 onResFail
 */
public interface IHttpResponseListener {

	void onResSuccess(ResponseEntity responseEntity);

	void onResFail(ResponseEntity responseEntity);
}
