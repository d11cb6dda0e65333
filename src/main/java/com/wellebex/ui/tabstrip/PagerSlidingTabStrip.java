/*
 * Tab strip kept in step with a ViewPager. setViewPager builds one equal-weight TextView per page
 * title and installs its own page listener. That listener records the scroll position and offset
 * for the indicator and the selected page for text colours, then forwards every callback to the
 * caller's listener. Tapping a tab goes through setCurrentItem, which moves the pager and updates
 * the same state directly. onDraw draws the indicator under the current tab and slides it toward
 * the next tab by the scroll offset.
 */
package com.wellebex.ui.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个文字标签（adapter.getPageTitle），平分宽度；当前页标签用选中色，
 * 下方画一条随滑动移动的指示线；点标签切换到该页。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Text colour of every tab except the selected one.
	 */
	private static final int NORMAL_COLOR = 0x8A000000;

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	/**
	 * 3 dp converted to pixels once, in the constructor.
	 */
	private final int indicatorHeight;

	private ViewPager pager;
	/** 调用方的页面监听，setViewPager 前后设置都有效 */
	private ViewPager.OnPageChangeListener delegateListener;
	private int selectedColor = 0xFF1E88E5;
	/** 选中的页 */
	private int selectedPosition;
	/** 滑动中的页和偏移（画指示线用） */
	private int scrollPosition;
	private float scrollOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the container to the strip's width, so the weighted tabs share
		// that width.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator is drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any listener already on the pager. The caller's own listener must be passed
		// through setOnPageChangeListener so it still receives callbacks.
		pager.setOnPageChangeListener(pageListener);
		selectedPosition = scrollPosition = pager.getCurrentItem();
		// Clearing first lets a repeated call rebuild the tabs for a changed adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the width equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int colorResId) {
		selectedColor = getResources().getColor(colorResId);
		updateTabStyles();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegateListener = listener;
	}

	/** 切到第 position 页并更新标签 */
	public void setCurrentItem(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		}
		// Resetting the offset puts the indicator fully under the chosen tab at once.
		selectedPosition = scrollPosition = position;
		scrollOffset = 0;
		updateTabStyles();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? selectedColor : NORMAL_COLOR);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Covers the case of no tabs yet, or a position past the last tab.
		if (scrollPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(scrollPosition);
		float left = tab.getLeft(), right = tab.getRight();
		// getChildAt returns null past the last tab, so the indicator never interpolates on the
		// last page.
		View next = tabsContainer.getChildAt(scrollPosition + 1);
		if (next != null && scrollOffset > 0f) {
			// Linear interpolation; e.g. tab 0 at 0..100, tab 1 at 100..200 and an offset of 0.25
			// give an indicator at 25..125.
			left += (next.getLeft() - left) * scrollOffset;
			right += (next.getRight() - right) * scrollOffset;
		}
		indicatorPaint.setColor(selectedColor);
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrollPosition = position;
			// The offset runs from 0 to 1 as the page moves toward position+1.
			scrollOffset = positionOffset;
			invalidate();
			if (delegateListener != null) {
				delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			if (delegateListener != null) {
				delegateListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegateListener != null) {
				delegateListener.onPageScrollStateChanged(state);
			}
		}
	};
}
