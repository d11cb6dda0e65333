/*
 * ViewPager with an optional fade transition and a map from position to page object. Fade is
 * switched by installing or removing a PageTransformer. The adapter fills the map;
 * findViewFromObject uses it to find the child view for a position by asking the adapter which
 * child belongs to the stored object.
 */
package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果的 ViewPager。Standard 是普通滑动；setFadeEnabled(true) 时页面滑出时渐隐、滑入时渐显。
 * 用 Fragment 做页面的适配器在 instantiateItem 里调用 {@link #setObjectForPosition}，
 * 在 destroyItem 里用 {@link #findViewFromObject} 找到要移除的页面视图。
 */
public class JazzyViewPager extends ViewPager {

	/** 切换效果 */
	public enum TransitionEffect {
		Standard
	}

	private TransitionEffect effect = TransitionEffect.Standard;

	private boolean fadeEnabled;

	private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

	/** 页面 alpha = 1 - 离开中间的距离（position 为 -1 .. 1） */
	private final PageTransformer fadeTransformer = new PageTransformer() {
		@Override
		public void transformPage(View page, float position) {
			// The centre page (0) is opaque, a page half off screen (±0.5) is at 0.5, and anything
			// beyond ±1 clamps to 0.
			page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
		}
	};

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		// Passing null removes the transformer, restoring plain sliding.
		setPageTransformer(false, fadeEnabled ? fadeTransformer : null);
	}

	/** Standard 是唯一的效果：普通滑动 */
	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/** 记下 position 处的页面对象（适配器 instantiateItem 的返回值） */
	public void setObjectForPosition(Object obj, int position) {
		// A later call for the same position replaces the earlier object.
		objects.put(position, obj);
	}

	/** position 处页面对象对应的子视图，找不到时为 null */
	public View findViewFromObject(int position) {
		Object obj = objects.get(position);
		if (obj == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The adapter decides the match, so the view it checks must be the child itself as the
			// pager holds it.
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
