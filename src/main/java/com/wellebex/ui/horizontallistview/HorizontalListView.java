/*
 * Adapter view that lays items side by side and scrolls horizontally. Item widths are measured
 * once per data set into itemWidths. scrollX is the only scroll state; drags move it directly and
 * a fling moves it through the Scroller. Each layout pass turns scrollX into child positions: it
 * recycles every child, then asks the adapter for views covering the visible window. Scrolling is
 * therefore driven entirely through requestLayout.
 */
package com.wellebex.ui.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向滚动的列表：每项取自身宽度、列表高度，只为可见项建视图，移出的视图交给适配器复用。
 * 点击某项时调用 performItemClick，所以 getItemAtPosition(position) 得到该项数据。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;

	/** 每项宽度；数据变化后重新测量 */
	private int[] itemWidths;

	/**
	 * Pixel offset of the content's left edge; clamped to 0..maxScrollX on each layout.
	 */
	private int scrollX;

	/**
	 * Adapter position of the leftmost laid-out child, -1 until one is found; onSingleTapUp adds
	 * the child index to it.
	 */
	private int firstPosition;

	/**
	 * Views waiting to be reused as convertView, filled from all children on each layout and from
	 * measuring passes.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();

	private final Scroller scroller;

	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Dropping the widths forces every item to be measured again on the next layout.
			itemWidths = null;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops a running fling so the content stays under the finger.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture once horizontal
					// dragging starts.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, which advances the content;
				// out-of-range values are clamped in onLayout.
				scrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but should
				// increase scrollX; bounds are 0..maxScrollX.
				scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// The hit test uses x only, since every child spans the full height.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Views from the old adapter must not be reused by the new one, so the children and the
		// recycle pool are both discarded.
		removeAllViewsInLayout();
		recycled.clear();
		itemWidths = null;
		scrollX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			// Measures item 0 unconstrained and puts the view back in the pool so the first layout
			// can reuse it.
			View first = adapter.getView(0, recycled.poll(), this);
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			recycled.add(first);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			// AT_MOST caps the result, e.g. an 80px item with 10px top and bottom padding wants
			// 100 but gets 90 under a 90px limit.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every pass starts with no children; all old ones go to the pool first.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		if (adapter == null || adapter.getCount() == 0) {
			itemWidths = null;
			return;
		}
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		// Widths are remeasured when cleared or when the count changed, with each item measured
		// once in this loop.
		if (itemWidths == null || itemWidths.length != adapter.getCount()) {
			itemWidths = new int[adapter.getCount()];
			for (int i = 0; i < itemWidths.length; i++) {
				View view = obtain(i, height);
				itemWidths[i] = view.getMeasuredWidth();
				recycled.add(view);
			}
		}
		// During a fling the scroller position replaces scrollX before clamping.
		if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
		}
		scrollX = Math.max(0, Math.min(scrollX, maxScrollX()));

		int width = right - left;
		int x = 0;
		firstPosition = -1;
		// Walks the items from 0, accumulating x, and stops once an item's left edge reaches the
		// right edge.
		for (int i = 0; i < itemWidths.length && x - scrollX < width; i++) {
			int itemLeft = x - scrollX;
			x += itemWidths[i];
			// An item ending at or before the left edge is off screen, e.g. widths 100,100 with
			// scrollX 150 skip item 0 and place item 1 at -50.
			if (x - scrollX <= 0) {
				continue;
			}
			if (firstPosition < 0) {
				firstPosition = i;
			}
			View view = obtain(i, height);
			addViewInLayout(view, -1, view.getLayoutParams() == null ? generateDefaultLayoutParams() : view.getLayoutParams(), true);
			view.layout(itemLeft, getPaddingTop(), itemLeft + itemWidths[i], getPaddingTop() + height);
		}
		if (!scroller.isFinished()) {
			// While the fling runs, another layout is posted, which keeps the animation advancing.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/** 取 position 项的视图（尽量复用），并按列表高度测量 */
	private View obtain(int position, int height) {
		View view = adapter.getView(position, recycled.poll(), this);
		// Width is unconstrained so the item picks its own width; height is forced to the list's
		// inner height.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		return view;
	}

	/**
	 * Total content width minus view width, never negative, so 0 when all items fit.
	 */
	private int maxScrollX() {
		int total = 0;
		if (itemWidths != null) {
			for (int w : itemWidths) {
				total += w;
			}
		}
		return Math.max(0, total - getWidth());
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
