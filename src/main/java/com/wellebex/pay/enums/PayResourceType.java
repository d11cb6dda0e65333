package com.wellebex.pay.enums;

/**
 * 号源来源类型，code 作为 resourceType 上送服务端
 */
public enum PayResourceType {
	/** 本院 */
	SingleHos(1),
	/** 跨院（云医院） */
	YunHos(2);

	/**
	 * Sent to the server as is; changing a code changes the request.
	 */
	private int code;

	PayResourceType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
