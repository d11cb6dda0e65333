/*
 * Wheel picker drawn by hand. rebuild asks the adapter for views of the items around currentItem
 * and stacks them in an off-window vertical LinearLayout. onDraw shifts that stack so the current
 * item sits between two lines in the middle. Dragging accumulates scrollOffset and steps
 * currentItem each time the offset passes half an item; each step rebuilds the window of views and
 * notifies change listeners, and release resets the offset. Item views are reused through a
 * recycled list handed back to the adapter as convertView.
 */
package com.wellebex.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.wellebex.ui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直、不循环的滚轮：当前项居中，上下各显示 (visibleItems-1)/2 项（项视图来自适配器）。
 * 上下拖动时逐项改变当前项（每次回调 onChanged），松手回到整行（回调 onScrollingStarted/Finished）；
 * 不拖动的点击回调被点行的 onItemClicked。setCurrentItem 改变当前项时也回调 onChanged。
 */
public abstract class AbstractWheel extends View {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	/**
	 * The measured height is this many rows; with an odd count, the rows above and below the
	 * centre row are whole.
	 */
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/** 当前项附近的项视图（不挂在窗口上，由 onDraw 画出） */
	private final LinearLayout itemsLayout;
	/**
	 * Views removed by rebuild are offered back to the adapter as convertView. The list is cleared
	 * when the adapter changes, since these views came from the old adapter.
	 */
	private final List<View> recycled = new ArrayList<View>();
	/** itemsLayout 第一项的下标 */
	private int firstShown;
	/** 拖动偏移（px），正数为向后面的项移动 */
	private float scrollOffset;
	private float downY, lastY;
	private boolean dragging;
	/**
	 * Distance in pixels a finger must move before a touch becomes a drag.
	 */
	private final int touchSlop;
	private final Paint linePaint = new Paint();

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(0x33000000);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	/** 设置适配器（可重复设置、可为空列表），当前项限制在范围内 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		recycled.clear();
		itemsLayout.removeAllViews();
		// Clamps the index into range: an empty adapter gives 0, and e.g. index 7 with 5 items
		// becomes 4.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** 超出范围的下标取最近的一项；不动画 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		// With no items there is nothing to select, and no listener is called.
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The views are rebuilt before listeners are notified, so the new item's views are
			// already in place when listeners run.
			rebuild();
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// Uses the first item's measured height, and falls back to 40 dp before any item has been
		// measured.
		if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
			return itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	/** 重新取当前项前后各 visibleItems/2+1 项的视图 */
	private void rebuild() {
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			recycled.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// One extra row on each side covers the partial rows revealed while dragging; e.g. 5
		// visible items keep the current item ±3.
		int half = visibleItems / 2 + 1;
		firstShown = Math.max(0, currentItem - half);
		int last = Math.min(getItemsCount() - 1, currentItem + half);
		for (int i = firstShown; i <= last; i++) {
			// Recycled views are reused first in, first out; a null view from the adapter is not
			// added.
			View view = viewAdapter.getItem(i, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
			if (view != null) {
				itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		// Before the first size pass the width is unknown; onMeasure and onSizeChanged lay the
		// items out later.
		if (getWidth() > 0) {
			layoutItems(getWidth());
		}
		requestLayout();
		invalidate();
	}

	private void layoutItems(int width) {
		int w = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		// Items get the exact inner width and whatever height they need.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, w, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		layoutItems(width);
		// Asks for visibleItems rows of the item height plus padding; e.g. 5 rows of 80 px with no
		// padding is 400 px.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		layoutItems(w);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Top of the centre row, the band between the two divider lines.
		float centreTop = (getHeight() - itemHeight) / 2f;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		// Moves the stack so item currentItem lands at centreTop, since it sits (currentItem -
		// firstShown) rows down in itemsLayout; e.g. current 5 and first 2 shift it up 3 rows, and
		// the drag offset shifts it further.
		canvas.translate(getPaddingLeft(), centreTop - (currentItem - firstShown) * itemHeight - scrollOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		canvas.drawLine(0, centreTop, getWidth(), centreTop, linePaint);
		canvas.drawLine(0, centreTop + itemHeight, getWidth(), centreTop + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over vertical moves meant for the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			if (dragging) {
				// A finger moving up gives a positive dy, which moves toward later items.
				scrollBy(lastY - event.getY());
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// There is no settling animation: the offset snaps to zero, leaving currentItem as
				// it was chosen during the drag.
				scrollOffset = 0;
				invalidate();
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// Counts rows from the centre, rounded; e.g. a tap 90 px below the centre with 80
				// px rows is row 1, the item after the current one.
				int row = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				int index = currentItem + row;
				if (index >= 0 && index < getItemsCount()) {
					for (OnWheelClickedListener l : clickingListeners) {
						l.onItemClicked(this, index);
					}
				}
			}
			return true;
		}
		// Other actions, such as extra pointers, are consumed without effect.
		return true;
	}

	/** 拖动 dy 像素：每过半行换一次当前项，两端最多拖出半行 */
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		scrollOffset += dy;
		// Each item passed moves currentItem by one and takes an item height off the offset;
		// setCurrentItem also notifies the change listeners.
		while (scrollOffset > itemHeight / 2f && currentItem < getItemsCount() - 1) {
			scrollOffset -= itemHeight;
			setCurrentItem(currentItem + 1);
		}
		while (scrollOffset < -itemHeight / 2f && currentItem > 0) {
			scrollOffset += itemHeight;
			setCurrentItem(currentItem - 1);
		}
		// At either end there are no more items, so the offset is capped at half an item in each
		// direction; e.g. with 80 px rows it stays within ±40.
		scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
		invalidate();
	}
}
