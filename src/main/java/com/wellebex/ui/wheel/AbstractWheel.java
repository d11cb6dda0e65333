package com.wellebex.ui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wellebex.ui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮（不循环）：当前行居中，上下各显示 (visibleItems - 1) / 2 行。拖动后停在最近的一行；
 * 点一下（没有拖动）通知 OnWheelClickedListener 点中的行。当前行真正改变时通知 OnWheelChangedListener。
 */
public abstract class AbstractWheel extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	/** 各行已生成的视图 */
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private final int touchSlop;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	/** 拖动的位移（px，向下为正） */
	private float offset;
	private float downY, lastY;
	private boolean dragging;

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
		linePaint.setStrokeWidth(2);
	}

	/** 换数据（可以换成另一份）；当前行超出新数据时退到最后一行，不通知 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.viewAdapter = adapter;
		itemViews.clear();
		offset = 0;
		currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		this.visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** animated 不起作用（直接停到该行） */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		float center = getHeight() / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			View view = viewAdapter.getItem(i, itemViews.get(i), null);
			if (view == null) {
				continue;
			}
			itemViews.put(i, view);
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			canvas.translate(0, center - itemHeight / 2f + (i - currentItem) * itemHeight + offset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = y;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.abs(y - downY) > touchSlop;
			// 不能拖过第一行和最后一行
			offset = Math.max(-(itemsCount() - 1 - currentItem) * itemHeight, Math.min(currentItem * itemHeight, offset + y - lastY));
			lastY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				setCurrentItem(currentItem - Math.round(offset / itemHeight));
			} else {
				offset = 0;
				int row = currentItem + Math.round((y - getHeight() / 2f) / itemHeight);
				if (row >= 0 && row < itemsCount()) {
					for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
						l.onItemClicked(this, row);
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
