/*
 * Static helpers that overwrite and read back the cached home-page doctor rows. Each save clears
 * the table first, so only the latest list is kept.
 */
package com.wellebex.main.v1.config;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.entity.db.DoctorItemDB;

import java.util.List;

/**
 * 首页医生列表的本地缓存（DoctorItemDB 表）
 */
public class HosDocConfig {

	/** 用 items 替换全部已存的医生；null 表示清空 */
	public static void saveHosDocInfo(List<DoctorItemDB> items) {
		Ioc.getIoc().getDb().deleteAll(DoctorItemDB.class);
		// An empty list leaves the table empty, the same as null.
		if (items != null && items.size() > 0) {
			Ioc.getIoc().getDb().saveAll(items);
		}
	}

	/** 已存的医生，按保存顺序 */
	public static List<DoctorItemDB> loadDocInfo() {
		return Ioc.getIoc().getDb().findAll(Selector.from(DoctorItemDB.class).orderBy("localId", false));
	}
}
