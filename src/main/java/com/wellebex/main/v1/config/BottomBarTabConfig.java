/*
 * Parses the bottom-bar tab XML into entities in file order. It turns resource names into resource
 * ids and flag strings into booleans.
 */
package com.wellebex.main.v1.config;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Xml;
import com.wellebex.main.v1.entity.config.BottomBarTabConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主页底部Tab配置，读取 res/raw/wellebex_main_bottombar_tab：
 * 每个 &lt;tabItem&gt; 含 tabName（字符串资源名）、tabLogo（drawable 资源名）、fragmentClass（Fragment 类名）、
 * toolBarTitle（字符串资源名）、needLogined、showToolBar、showSearchBtn、canSlide、titleClickAble、selected。
 */
public class BottomBarTabConfig {

	/**
	 * @return 按配置顺序的Tab列表；读取失败时为 null
	 */
	public static List<BottomBarTabConfigEntity> getBarTabConfig(Context ctx) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			// Each entry of rows is read afterwards as a map from a tabItem's field names to their
			// text.
			Handler_Xml.readItems(ctx, R.raw.wellebex_main_bottombar_tab, "tabItem", rows);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			// Any read failure drops the whole list; the menu config, by contrast, keeps the rows
			// it has read.
			return null;
		}
		List<BottomBarTabConfigEntity> tabs = new ArrayList<BottomBarTabConfigEntity>();
		for (Map<String, String> row : rows) {
			BottomBarTabConfigEntity tab = new BottomBarTabConfigEntity();
			tab.setTabName(Handler_Xml.getResId(ctx, row.get("tabName"), "string"));
			tab.setTabLogo(Handler_Xml.getResId(ctx, row.get("tabLogo"), "drawable"));
			// The class name is kept as text for the caller to instantiate.
			tab.setFragmentClass(row.get("fragmentClass"));
			// The title is resolved to the string itself, not kept as an id. A lookup result of 0
			// is treated as no resource and gives a null title.
			int titleId = Handler_Xml.getResId(ctx, row.get("toolBarTitle"), "string");
			tab.setToolBarTitle(titleId == 0 ? null : ctx.getString(titleId));
			// Boolean.parseBoolean gives true only for "true", ignoring case. A missing key or any
			// other text gives false.
			tab.setNeedLogined(Boolean.parseBoolean(row.get("needLogined")));
			tab.setShowToolBar(Boolean.parseBoolean(row.get("showToolBar")));
			tab.setShowSearchBtn(Boolean.parseBoolean(row.get("showSearchBtn")));
			tab.setCanSlide(Boolean.parseBoolean(row.get("canSlide")));
			tab.setTitleClickAble(Boolean.parseBoolean(row.get("titleClickAble")));
			tab.setSelected(Boolean.parseBoolean(row.get("selected")));
			tabs.add(tab);
		}
		return tabs;
	}
}
