/*
 * Plain bean for one bridge message, turned into JSON and parsed back with fastjson through its
 * getters and setters. A call uses handlerName, data and callbackId, and an answer uses responseId
 * and responseData.
 */
package com.wellebex.core.jsbridge;

import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * 网页与原生之间的一条消息：调用（handlerName、data、callbackId）或应答（responseId、responseData）
 */
public class WellebexMessage {

	/**
	 * The page and the native side match an answer to its call by these ids.
	 */
	private String callbackId;
	private String responseId;
	private String responseData;
	private String data;
	private String handlerName;

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/** JSON 对象，空字段不输出 */
	public String toJson() {
		return JSON.toJSONString(this);
	}

	/** WellebexBridge.fetchQueue() 交回的消息数组 */
	public static List<WellebexMessage> toArrayList(String json) {
		// Parses a JSON array of message objects; field names must match the bean's property
		// names.
		return JSON.parseArray(json, WellebexMessage.class);
	}
}
