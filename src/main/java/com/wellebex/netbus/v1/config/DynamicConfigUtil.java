/*
 * Reads server-supplied configuration that was cached earlier in the local database through the
 * Ioc database. It never triggers a network request.
 */
package com.wellebex.netbus.v1.config;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.netbus.v1.config.db.SysConfigDB;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.request.MainRequestManager.SysEnumType;

import java.util.List;

/**
 * 读取本地缓存的服务器配置（SysConfigDB、SysEnumDB）
 */
public class DynamicConfigUtil {

	/** 系统参数值，没有对应记录时返回 null */
	public static String getSysConfig(String module, String channel, String paramCode) {
		// All three columns must match. If several rows match, only the first one returned is
		// used.
		SysConfigDB row = Ioc.getIoc().getDb().findFirst(Selector.from(SysConfigDB.class).where("module", "=", module)
				.and("channel", "=", channel).and("paramCode", "=", paramCode));
		return row == null ? null : row.getParamValue();
	}

	/** 某类系统枚举的全部记录 */
	public static List<SysEnumDB> getSysEnumConfig(SysEnumType type) {
		// Rows are matched by the module column, which stores the enum type's typeName. An unknown
		// type yields whatever findAll returns for no match.
		return Ioc.getIoc().getDb().findAll(Selector.from(SysEnumDB.class).where("module", "=", type.getTypeName()));
	}
}
