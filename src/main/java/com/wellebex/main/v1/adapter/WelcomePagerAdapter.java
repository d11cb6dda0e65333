/*
 * Pages over a fixed list of prebuilt views. Each page's key object is the view itself, and
 * isViewFromObject compares the two by identity.
 */
package com.wellebex.main.v1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 欢迎页（和首次进入首页的遮罩页）的 Pager 适配器：每页是 views 中的一个视图。
 */
public class WelcomePagerAdapter extends PagerAdapter {

	private final List<View> views;

	public WelcomePagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Views are reused, not created. Each is added here and removed in destroyItem, so a view
		// must have no other parent when its page is shown.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
