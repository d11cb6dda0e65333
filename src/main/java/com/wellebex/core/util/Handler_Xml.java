/*
 * Reads flat item lists from raw XML resources into maps of child tag name to text, and turns
 * resource names into ids.
 */
package com.wellebex.core.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取 res/raw 下的配置 XML：&lt;itemTag&gt;&lt;name&gt;text&lt;/name&gt;…&lt;/itemTag&gt;
 */
public class Handler_Xml {

	/**
	 * 每读完一个 itemTag 节点，把它的子节点（名称 → 去掉首尾空白的文字）加入 items；
	 * 出错时抛出，items 中保留已读完的部分
	 */
	public static void readItems(Context context, int rawId, String itemTag, List<Map<String, String>> items)
			throws Exception {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			Map<String, String> item = null;
			// Elements outside an itemTag element are skipped because item is null there.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					if (itemTag.equals(parser.getName())) {
						item = new HashMap<String, String>();
					} else if (item != null) {
						// nextText moves the parser to the child's end tag, so the loop's next()
						// continues after it. A child that contains elements makes nextText throw.
						// If a child name repeats, the last value wins.
						item.put(parser.getName(), parser.nextText().trim());
					}
				} else if (type == XmlPullParser.END_TAG && itemTag.equals(parser.getName()) && item != null) {
					// Items are added only when their end tag arrives, which is why a failure
					// leaves just the completed items in the list.
					items.add(item);
					item = null;
				}
			}
		} finally {
			in.close();
		}
	}

	/** 资源名转资源 id，名称为空或找不到时为 0 */
	public static int getResId(Context context, String name, String defType) {
		// getIdentifier returns 0 when this package has no resource of that name and type.
		return name == null ? 0 : context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
}
