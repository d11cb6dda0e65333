/*
 * Pager for a looping banner. It starts its adapter near the middle of the virtual page range and
 * re-centres after data changes. Touches set the shared isDown flag on the LoopPagerObject
 * singleton. On release it removes message 0 and sends message 1 to the handler given in
 * setInfinateAdapter.
 */
package com.wellebex.ui.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 无限循环的Banner：从虚拟页数的中间开始，两个方向都能滑动；
 * 手指按下时暂停自动翻页（isDown），抬起后给 handler 发消息 1 重新开始计时。
 */
public class InfiniteLoopViewPager extends MyViewPager {

	private Handler handler;

	public InfiniteLoopViewPager(Context context) {
		super(context);
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInfinateAdapter(Handler handler, final InfiniteLoopViewPagerAdapter adapter) {
		this.handler = handler;
		setAdapter(adapter);
		// Called right after setAdapter so the first page shown is already in the middle.
		moveToMiddle(adapter);
		// 数据变化后（例如先设适配器、后到数据）再移到中间
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// Deferred with post so the move runs after the current change notification
				// returns.
				post(new Runnable() {
					@Override
					public void run() {
						moveToMiddle(adapter);
					}
				});
			}
		});
	}

	private void moveToMiddle(InfiniteLoopViewPagerAdapter adapter) {
		int real = adapter.getRealCount();
		// Only when looping and still in the first real cycle, so a centred pager is not moved
		// again; zero pages means no looping, which avoids modulo by zero.
		if (adapter.isLooping() && getCurrentItem() < real) {
			int middle = InfiniteLoopViewPagerAdapter.LOOP_COUNT / 2;
			// Adds an offset that is a multiple of real, so the same real page stays shown, e.g.
			// real 3, middle 50000, item 1: 50000-2+1 = 49999, and 49999 % 3 = 1.
			setCurrentItem(middle - middle % real + getCurrentItem(), false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LoopPagerObject state = LoopPagerObject.getIntance();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			state.isDown = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			state.isDown = false;
			if (handler != null) {
				handler.removeMessages(0);
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
