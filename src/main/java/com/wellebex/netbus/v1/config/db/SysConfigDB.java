/*
 * Database row for one system parameter value, built from server results by parseData and read
 * back by DynamicConfigUtil.getSysConfig.
 */
package com.wellebex.netbus.v1.config.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.main.SysConfigRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统参数表（一行一个 模块/渠道/参数代码 的值）
 */
public class SysConfigDB {

	@Id
	private int localId;

	private String module;

	private String channel;

	private String paramCode;

	private String paramValue;

	public SysConfigDB() {
	}

	/** 服务器返回的参数行转成表记录；null 时返回空列表 */
	public static List<SysConfigDB> parseData(List<SysConfigRes> commonParamVos) {
		// Input order is preserved and null entries are skipped. localId stays at its default of 0
		// on every new row.
		List<SysConfigDB> list = new ArrayList<SysConfigDB>();
		if (commonParamVos != null) {
			for (SysConfigRes res : commonParamVos) {
				if (res != null) {
					SysConfigDB db = new SysConfigDB();
					db.module = res.getModule();
					db.channel = res.getChannel();
					db.paramCode = res.getParamCode();
					db.paramValue = res.getParamValue();
					list.add(db);
				}
			}
		}
		return list;
	}

	public String getParamValue() {
		return paramValue;
	}
}
