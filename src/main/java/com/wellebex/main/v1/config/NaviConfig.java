/*
 * Caches the home navigation items in the database, with replace-all saves and ordered reads. When
 * nothing is cached, it builds a fallback list from a string array.
 */
package com.wellebex.main.v1.config;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.main.v1.entity.db.NaviItemDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页导航菜单的本地缓存（NaviItemDB 表）和内置的默认导航。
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

	/**
	 * 内置的默认导航（没有已存导航时使用），读取数组 wellebex_main_navi_default：
	 * 每项为 "appCode字符串资源名|标题|drawable名[|site]"，均为原生模块（linkType 1）。
	 */
	public static List<NaviItemDB> getNaviConfig(Context ctx) {
		List<NaviItemDB> items = new ArrayList<NaviItemDB>();
		for (String entry : ctx.getResources().getStringArray(R.array.wellebex_main_navi_default)) {
			// split takes a regex, so the pipe must be escaped. For example, "a|b|c|d" gives the
			// four parts a, b, c and d.
			String[] parts = entry.split("\\|");
			// Entries with fewer than three fields are skipped without notice.
			if (parts.length < 3) {
				continue;
			}
			NaviItemDB item = new NaviItemDB();
			int codeId = ctx.getResources().getIdentifier(parts[0], "string", ctx.getPackageName());
			// If parts[0] names no string resource, getIdentifier returns 0 and the raw text is
			// used as the code.
			item.setAppCode(codeId == 0 ? parts[0] : ctx.getString(codeId));
			item.setTitle(parts[1]);
			// An unknown drawable name leaves the image id at 0.
			item.setImgResId(ctx.getResources().getIdentifier(parts[2], "drawable", ctx.getPackageName()));
			item.setLinkType("1");
			// The site is optional, and only the fourth field is read; any further fields are
			// ignored.
			if (parts.length > 3) {
				item.setSite(parts[3]);
			}
			items.add(item);
		}
		return items;
	}
}
