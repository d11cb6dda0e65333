package com.wellebex.ui.layout;

/**
 * 可滚动的子页面：父页面据此决定由谁处理上下滑动
 */
public interface IFragmentScrollListener {

	/** 内容是否已在顶部 */
	boolean isScrollTop();

	/** 是否允许子页面向下滑动（下拉） */
	void canChildScrollDown(boolean canScroll);

	/** 是否允许子页面向上滑动 */
	void canChildScrollUp(boolean canScroll);
}
