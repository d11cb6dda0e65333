package com.wellebex.main.v1.config;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.entity.db.NaviItemDB;

import java.util.List;

/**
 * 首页导航菜单的本地缓存（NaviItemDB 表）。
 */
public class NaviConfig {

	/** 用 items 替换全部已存的导航项；null 或空表示清空 */
	public static void saveNaviInfo(List<NaviItemDB> items) {
		Ioc.getIoc().getDb().deleteAll(NaviItemDB.class);
		if (items != null && items.size() > 0) {
			Ioc.getIoc().getDb().saveAll(items);
		}
	}

	/** 已存的导航项，按保存顺序 */
	public static List<NaviItemDB> loadNaviInfo() {
		return Ioc.getIoc().getDb().findAll(Selector.from(NaviItemDB.class).orderBy("localId", false));
	}
}
