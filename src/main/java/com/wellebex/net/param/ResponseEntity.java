/*
 * Carries one request's raw outcome from CloudUtil's worker thread to a response listener.
 * CommonCallBack reads the body string and responseClass, and it reads statusCode to tell an HTTP
 * error from a network failure.
 */
package com.wellebex.net.param;

/**
 * 一次请求的原始结果
 */
public class ResponseEntity {

	/** 响应体原文 */
	private String responseString;

	/** HTTP 状态码，没有收到响应时为 0 */
	private int statusCode;

	/** 网络异常，没有时为 null */
	private Exception exception;

	/** 请求方给出的 data 类型，交给 CommonCallBack 解析 */
	private Class<?> responseClass;

	/**
	 * Only the target class is fixed up front. CloudUtil sets the status, body or exception
	 * afterwards, before posting the entity to the main thread.
	 */
	public ResponseEntity(Class<?> responseClass) {
		this.responseClass = responseClass;
	}

	public String getResponseString() {
		return responseString;
	}

	public void setResponseString(String responseString) {
		this.responseString = responseString;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public Class<?> getResponseClass() {
		return responseClass;
	}
}
