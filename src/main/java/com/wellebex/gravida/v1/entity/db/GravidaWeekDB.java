/*
 * Local-storage copy of a pregnancy-week check result. The copy constructor takes five fields from
 * a server response, and localId is the table's own key.
 */
package com.wellebex.gravida.v1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.gravida.GravidaWeekRes;

/**
 * 本地保存的孕周检查详情（按 peId 查）
 */
public class GravidaWeekDB extends GravidaWeekRes {

	@Id
	private int localId;

	public GravidaWeekDB() {
	}

	public GravidaWeekDB(GravidaWeekRes res) {
		peId = res.getPeId();
		title = res.getTitle();
		examineItem = res.getExamineItem();
		attention = res.getAttention();
		intimateRemind = res.getIntimateRemind();
	}
}
