/*
 * Builds Universal Image Loader display options that cache in memory and on disk, with optional
 * placeholder drawables for loading, empty URI and failure.
 */
package com.wellebex.core.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载（UIL）参数
 */
public class Handler_Image {

	/** 加载中、空地址、失败都用同一张图；-1 表示不显示占位图 */
	public static DisplayImageOptions getImageOptions(int defaultResId) {
		return getImageOptions(defaultResId, defaultResId, defaultResId);
	}

	/** 内存和磁盘缓存；小于等于0的资源 id 不设置 */
	public static DisplayImageOptions getImageOptions(int loadingResId, int emptyUriResId, int failResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		// Any id of zero or below, such as -1 or 0, leaves that placeholder unset.
		if (loadingResId > 0) {
			builder.showImageOnLoading(loadingResId);
		}
		if (emptyUriResId > 0) {
			builder.showImageForEmptyUri(emptyUriResId);
		}
		if (failResId > 0) {
			builder.showImageOnFail(failResId);
		}
		return builder.build();
	}
}
