package com.wellebex.main.v1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.main.v1.entity.config.BottomBarTabConfigEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
		InputStream in = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.wellebex_main_bottombar_tab);
			return parse(in, ctx);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	private static List<BottomBarTabConfigEntity> parse(InputStream xml, Context ctx) throws Exception {
		List<BottomBarTabConfigEntity> tabs = new ArrayList<BottomBarTabConfigEntity>();
		BottomBarTabConfigEntity tab = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(xml, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("tabItem".equals(name)) {
					tab = new BottomBarTabConfigEntity();
				} else if (tab != null) {
					if ("tabName".equals(name)) {
						tab.setTabName(resId(ctx, parser.nextText(), "string"));
					} else if ("tabLogo".equals(name)) {
						tab.setTabLogo(resId(ctx, parser.nextText(), "drawable"));
					} else if ("fragmentClass".equals(name)) {
						tab.setFragmentClass(parser.nextText().trim());
					} else if ("toolBarTitle".equals(name)) {
						int titleId = resId(ctx, parser.nextText(), "string");
						tab.setToolBarTitle(titleId == 0 ? null : ctx.getString(titleId));
					} else if ("needLogined".equals(name)) {
						tab.setNeedLogined(Boolean.parseBoolean(parser.nextText().trim()));
					} else if ("showToolBar".equals(name)) {
						tab.setShowToolBar(Boolean.parseBoolean(parser.nextText().trim()));
					} else if ("showSearchBtn".equals(name)) {
						tab.setShowSearchBtn(Boolean.parseBoolean(parser.nextText().trim()));
					} else if ("canSlide".equals(name)) {
						tab.setCanSlide(Boolean.parseBoolean(parser.nextText().trim()));
					} else if ("titleClickAble".equals(name)) {
						tab.setTitleClickAble(Boolean.parseBoolean(parser.nextText().trim()));
					} else if ("selected".equals(name)) {
						tab.setSelected(Boolean.parseBoolean(parser.nextText().trim()));
					}
				}
			} else if (eventType == XmlPullParser.END_TAG && "tabItem".equals(parser.getName()) && tab != null) {
				tabs.add(tab);
				tab = null;
			}
			eventType = parser.next();
		}
		return tabs;
	}

	/** 资源名转 id，找不到时为 0 */
	private static int resId(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name.trim(), type, ctx.getPackageName());
	}
}
