/*
 * Immutable event carrying a favourite-state change type for an article.
 */
package com.wellebex.wiki.v1.event;

/**
 * 百科文章收藏状态改变
 */
public class FavArticleUpdateEvent {

	/** 1 收藏，2 取消收藏 */
	private final int type;

	public FavArticleUpdateEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
