/*
 * Holds the full list of system parameter rows together with an md5 key for them.
 */
package com.wellebex.netbus.v1.response.main;

import java.util.List;

/**
 * 系统参数配置（全部参数行和它们的 md5）
 */
public class SysConfigPageRes {

	private List<SysConfigRes> commonParamVos;

	/**
	 * Stored as received; nothing here computes it or checks it against the list.
	 */
	private String md5Key;

	public List<SysConfigRes> getCommonParamVos() {
		return commonParamVos;
	}

	public void setCommonParamVos(List<SysConfigRes> commonParamVos) {
		this.commonParamVos = commonParamVos;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}
}
