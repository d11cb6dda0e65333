/*
 * Database row form of a home-page doctor. The copy constructor takes over the response's fields,
 * and the row adds a local id key that the cache orders by.
 */
package com.wellebex.main.v1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;

/**
 * 首页医生列表的本地缓存
 */
public class DoctorItemDB extends HosDoctorListPageDocRes {

	@Id
	private int localId;

	public DoctorItemDB() {
	}

	public DoctorItemDB(HosDoctorListPageDocRes res) {
		// A null source gives an empty row rather than an exception.
		if (res != null) {
			this.docId = res.getDocId();
			this.name = res.getName();
			this.headPhoto = res.getHeadPhoto();
			this.titleShown = res.getTitleShown();
			this.goodAt = res.getGoodAt();
			this.sectName = res.getSectName();
			this.num = res.getNum();
			this.sectId = res.getSectId();
			this.regCount = res.getRegCount();
		}
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}
}
