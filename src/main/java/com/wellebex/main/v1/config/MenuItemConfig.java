/*
 * Parses the side-menu XML into entities in file order. Each entity holds resource ids for the
 * item's view id, label and icon.
 */
package com.wellebex.main.v1.config;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Xml;
import com.wellebex.main.v1.entity.config.MenuItemConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 侧滑菜单项配置：解析 raw/wellebex_main_menu_item，资源名（id、string、drawable）转成资源Id
 */
public class MenuItemConfig {

	/**
	 * 按配置顺序返回菜单项；解析失败时返回已解析的部分
	 */
	public static List<MenuItemConfigEntity> getMenuItemConfig(Context ctx) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			Handler_Xml.readItems(ctx, R.raw.wellebex_main_menu_item, "menuItem", rows);
		} catch (Exception e) {
			// The failure is only logged. Any rows read before the error are still turned into
			// items, so the method returns a list rather than null.
			Ioc.getIoc().getLogger().e(e);
		}
		List<MenuItemConfigEntity> items = new ArrayList<MenuItemConfigEntity>();
		for (Map<String, String> row : rows) {
			MenuItemConfigEntity item = new MenuItemConfigEntity();
			// Each name is looked up in its own resource type: id, string or drawable
			// respectively.
			item.setMenuId(Handler_Xml.getResId(ctx, row.get("menuId"), "id"));
			item.setMenuName(Handler_Xml.getResId(ctx, row.get("menuName"), "string"));
			item.setMenuLogo(Handler_Xml.getResId(ctx, row.get("menuLogo"), "drawable"));
			items.add(item);
		}
		return items;
	}
}
