/*
 * Each row pairs a parameter code with its value, scoped by module and channel; all four are plain
 * strings with no parsing here.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 一条系统参数：模块、渠道、参数代码和值
 */
public class SysConfigRes {

	private String module;

	private String channel;

	private String paramCode;

	private String paramValue;

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
