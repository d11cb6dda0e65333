/*
 * Loads the hospital surroundings search items from a raw XML resource through
 * Handler_Xml.readItems and maps each row onto a SogoItemConfigEntity, in file order.
 */
package com.wellebex.hosnavi.v1.config;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Xml;
import com.wellebex.hosnavi.v1.entity.config.SogoItemConfigEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 医院周边搜索项配置：解析 raw/wellebex_hosnavi_sogo_item，每个 &lt;sogoItem&gt; 含
 * sogoName（字符串资源名）、sogoLogo、sogoMarker（drawable 资源名）、sogoTag
 */
public class HosSogoConfig {

	/**
	 * @return 按配置顺序的搜索项；解析失败时返回已解析的部分
	 */
	public static List<SogoItemConfigEntity> getSogoConfig(Context context) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			Handler_Xml.readItems(context, R.raw.wellebex_hosnavi_sogo_item, "sogoItem", rows);
		} catch (Exception e) {
			// A parse failure is only logged. rows keeps the items completed before the failure,
			// so the caller still gets a partial list.
			Ioc.getIoc().getLogger().e(e);
		}
		List<SogoItemConfigEntity> items = new ArrayList<SogoItemConfigEntity>();
		for (Map<String, String> row : rows) {
			SogoItemConfigEntity item = new SogoItemConfigEntity();
			// A child tag missing from an item leaves that field null, since Map.get finds
			// nothing.
			item.setSogoName(row.get("sogoName"));
			item.setSogoLogo(row.get("sogoLogo"));
			item.setSogoMarker(row.get("sogoMarker"));
			item.setSogoTag(row.get("sogoTag"));
			items.add(item);
		}
		return items;
	}
}
