package com.wellebex.ui.loopviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * 被 InfiniteLoopViewPagerAdapter 包装的真实页面适配器
 */
public abstract class SimplePagerAdapter extends PagerAdapter {
}
