/*
 * Wraps the module list of a board. The setter keeps the caller's list reference, and the getter
 * returns null until the list is set.
 */
package com.wellebex.netbus.v1.response.wiki;

import java.util.List;

/**
 * 百科板块的模块列表
 */
public class WikiModuleRes {

	private List<WikiMoudleDetailRes> cfgMetadataVOList;

	public List<WikiMoudleDetailRes> getCfgMetadataVOList() {
		return cfgMetadataVOList;
	}

	public void setCfgMetadataVOList(List<WikiMoudleDetailRes> cfgMetadataVOList) {
		this.cfgMetadataVOList = cfgMetadataVOList;
	}
}
