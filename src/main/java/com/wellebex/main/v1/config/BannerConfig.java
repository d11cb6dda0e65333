/*
 * Static helpers that overwrite and read back the cached banner rows in the app database. Each
 * save deletes first, so the table holds only the last list saved.
 */
package com.wellebex.main.v1.config;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.entity.db.BannerItemDB;

import java.util.List;

/**
 * 首页Banner的本地缓存（BannerItemDB 表）
 */
public class BannerConfig {

	/** 用 items 替换全部已存的Banner；null 表示清空 */
	public static void saveBannerInfo(List<BannerItemDB> items) {
		// Deletion runs even for null input.
		Ioc.getIoc().getDb().deleteAll(BannerItemDB.class);
		// An empty list also leaves the table cleared.
		if (items != null && items.size() > 0) {
			Ioc.getIoc().getDb().saveAll(items);
		}
	}

	/** 已存的Banner，按保存顺序 */
	public static List<BannerItemDB> loadBannerInfo() {
		return Ioc.getIoc().getDb().findAll(Selector.from(BannerItemDB.class).orderBy("localId", false));
	}
}
