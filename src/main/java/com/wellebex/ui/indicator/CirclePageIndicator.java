/*
 * View that draws one dot per page of a bound ViewPager. setViewPager installs it as the pager's
 * page-change listener. It then tracks the selected page, redraws, and forwards all three
 * callbacks to an optional second listener. The page count is read from the pager's adapter on
 * every measure and draw.
 */
package com.wellebex.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心白色，其余半透明。
 * setViewPager 后它接收 ViewPager 的翻页事件，再转给 {@link #setOnPageChangeListener} 设置的监听。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius of 4dp in pixels, e.g. 8px at density 2.
	 */
	private final float radius;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		pagePaint.setColor(0x80FFFFFF);
		fillPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This replaces any listener already on the pager, so other code has to listen through
		// setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int getCount() {
		// With no pager or no adapter the count is zero and nothing is drawn.
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Desired width is count dots of diameter 2r, gaps of 2r, padding and 1px for rounding,
		// e.g. 3 dots with r=8: 48+32+1 = 81px.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// 圆心间距 4 倍半径，整排水平居中
		float step = radius * 4;
		// First centre keeps the row centred in the full width, e.g. width 81, 3 dots, step 32:
		// (81-64)/2 = 8.5.
		float left = (getWidth() - (count - 1) * step) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a selection moves the filled dot; scrolling alone does not.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
