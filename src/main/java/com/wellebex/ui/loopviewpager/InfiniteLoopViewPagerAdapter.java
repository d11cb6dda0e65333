/*
 * PagerAdapter that wraps a SimplePagerAdapter and maps virtual positions to real ones by modulo.
 * Page creation and removal are delegated with the mapped position; view matching and item
 * position are delegated as they are.
 */
package com.wellebex.ui.loopviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把真实适配器的页面循环排开：真实页数大于 1（或允许单页滚动）时页数很大，位置对真实页数取模。
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	/** 循环时的虚拟页数 */
	static final int LOOP_COUNT = 100000;

	private final SimplePagerAdapter adapter;

	/**
	 * When true, a single page also loops and can be swiped endlessly; when false, one page stays
	 * one page.
	 */
	private boolean canSingleItemScroll = true;

	public InfiniteLoopViewPagerAdapter(SimplePagerAdapter adapter) {
		this.adapter = adapter;
	}

	public void setCanSingleItemScroll(boolean canSingleItemScroll) {
		this.canSingleItemScroll = canSingleItemScroll;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	boolean isLooping() {
		int real = getRealCount();
		// For example, 0 pages never loop, 1 page loops only if allowed, and 2 or more always
		// loop.
		return real > 1 || (real == 1 && canSingleItemScroll);
	}

	@Override
	public int getCount() {
		return isLooping() ? LOOP_COUNT : getRealCount();
	}

	private int realPosition(int position) {
		int real = getRealCount();
		// Zero real pages map to 0 instead of dividing by zero; e.g. 4 pages, position 50001 gives
		// 1.
		return real == 0 ? 0 : position % real;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, realPosition(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, realPosition(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return adapter.getItemPosition(object);
	}
}
