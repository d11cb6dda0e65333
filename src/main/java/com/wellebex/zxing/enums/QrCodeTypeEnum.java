/*
 * Code styles, each tied to the string the server configuration uses to select it.
 */
package com.wellebex.zxing.enums;

/**
 * 取号码的样式；编码与服务器配置 register/2/createCodeByField（"字段,样式"）中的样式相同
 */
public enum QrCodeTypeEnum {
	/** 二维码下方再加一维条码 */
	CODE_QR_AND_BAR("qrAndBar");

	private final String codeType;

	QrCodeTypeEnum(String codeType) {
		this.codeType = codeType;
	}

	public String getCodeType() {
		return codeType;
	}
}
