package com.wellebex.main.v1.listener;

/**
 * 首页下拉刷新：父容器通知导航重新加载图片，导航加载完再通知父容器停止刷新
 */
public interface NaviItemOnRefreshListener {

	/** 父容器 → 导航：开始刷新 */
	void onRefreshStart();

	/** 导航 → 父容器：刷新结束 */
	void onRefreshEnd();
}
