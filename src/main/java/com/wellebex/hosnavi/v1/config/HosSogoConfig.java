package com.wellebex.hosnavi.v1.config;

import android.content.Context;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.hosnavi.v1.entity.config.SogoItemConfigEntity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 医院周边搜索项配置：解析 raw/wellebex_hosnavi_sogo_item，每个 &lt;sogoItem&gt; 含
 * sogoName（字符串资源名）、sogoLogo、sogoMarker（drawable 资源名）、sogoTag
 */
public class HosSogoConfig {

	/**
	 * @return 按配置顺序的搜索项；解析失败时返回已解析的部分
	 */
	public static List<SogoItemConfigEntity> getSogoConfig(Context context) {
		List<SogoItemConfigEntity> items = new ArrayList<SogoItemConfigEntity>();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.wellebex_hosnavi_sogo_item);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			SogoItemConfigEntity item = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("sogoItem".equals(name)) {
						item = new SogoItemConfigEntity();
					} else if (item != null && "sogoName".equals(name)) {
						item.setSogoName(parser.nextText().trim());
					} else if (item != null && "sogoLogo".equals(name)) {
						item.setSogoLogo(parser.nextText().trim());
					} else if (item != null && "sogoMarker".equals(name)) {
						item.setSogoMarker(parser.nextText().trim());
					} else if (item != null && "sogoTag".equals(name)) {
						item.setSogoTag(parser.nextText().trim());
					}
				} else if (type == XmlPullParser.END_TAG && "sogoItem".equals(parser.getName()) && item != null) {
					items.add(item);
					item = null;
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
}
