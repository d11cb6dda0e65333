/*
 * Maps each code-generation option to the field name matched against server configuration, e.g.
 * REG_CODE_PAT_CARD_NUM gives "patCardNo" from getField.
 */
package com.wellebex.register.v1.enums;

/**
 * 挂号详情中生成取号码所用的字段；名称与服务器配置 register/2/createCodeByField（"字段,样式"）中的字段相同
 */
public enum RegCodeFieldEnum {
	/** 挂号单号 */
	REG_CODE_ACCESS_REGID("accessRegId"),
	/** 证件号 */
	REG_CODE_ID_CARD_NUM("idCardNo"),
	/** 就诊卡号 */
	REG_CODE_PAT_CARD_NUM("patCardNo"),
	/** 取号密码 */
	REG_CODE_TAKEPASSWORD("takePassword");

	private final String field;

	RegCodeFieldEnum(String field) {
		this.field = field;
	}

	public String getField() {
		return field;
	}
}
