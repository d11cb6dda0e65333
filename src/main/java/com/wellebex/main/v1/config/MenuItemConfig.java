package com.wellebex.main.v1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.main.v1.entity.config.MenuItemConfigEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单项配置：解析 raw/wellebex_main_menu_item，资源名（id、string、drawable）转成资源Id
 */
public class MenuItemConfig {

	/**
	 * 按配置顺序返回菜单项；解析失败时返回已解析的部分
	 */
	public static List<MenuItemConfigEntity> getMenuItemConfig(Context ctx) {
		List<MenuItemConfigEntity> items = new ArrayList<MenuItemConfigEntity>();
		InputStream in = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.wellebex_main_menu_item);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			MenuItemConfigEntity item = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("menuItem".equals(name)) {
						item = new MenuItemConfigEntity();
					} else if ("menuId".equals(name)) {
						item.setMenuId(getResId(ctx, parser.nextText(), "id"));
					} else if ("menuName".equals(name)) {
						item.setMenuName(getResId(ctx, parser.nextText(), "string"));
					} else if ("menuLogo".equals(name)) {
						item.setMenuLogo(getResId(ctx, parser.nextText(), "drawable"));
					}
				} else if (type == XmlPullParser.END_TAG && "menuItem".equals(parser.getName())) {
					items.add(item);
				}
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return items;
	}

	private static int getResId(Context ctx, String name, String defType) {
		return ctx.getResources().getIdentifier(name.trim(), defType, ctx.getPackageName());
	}
}
