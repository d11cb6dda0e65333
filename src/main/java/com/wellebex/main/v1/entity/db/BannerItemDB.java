/*
 * Database row form of a banner. It copies the response's fields and adds a local id key that the
 * cache orders by.
 */
package com.wellebex.main.v1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.main.BannerInfoRes;

/**
 * 首页Banner的本地缓存
 */
public class BannerItemDB extends BannerInfoRes {

	@Id
	private int localId;

	public BannerItemDB() {
	}

	public BannerItemDB(BannerInfoRes res) {
		// A null source gives a row with all copied fields left unset.
		if (res != null) {
			this.title = res.getTitle();
			this.cover = res.getCover();
			this.linkType = res.getLinkType();
			this.link = res.getLink();
			this.archiveId = res.getArchiveId();
		}
	}

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}
}
