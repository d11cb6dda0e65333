/*
 * Counts down once a second on the view's own message queue. beginRun cancels any pending tick and
 * runs one straight away, and each tick reports the remaining seconds, then reschedules itself
 * until zero.
 */
package com.wellebex.ui.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文字：beginRun 后立即回调一次剩余秒数，之后每秒减一再回调，到 0 回调后停止。
 * 文字由监听设置；离开窗口（列表回收）时停止。
 */
public class CustomTimerTextView extends TextView {

	public interface TimerCountDownListener {
		void onCountDowm(long second);
	}

	private long times = -1;
	private TimerCountDownListener listener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				// Negative counts, such as the reset value -1, are reported as 0, and the tick
				// then stops.
				listener.onCountDowm(Math.max(times, 0));
			}
			if (times <= 0) {
				return;
			}
			times--;
			postDelayed(this, 1000);
		}
	};

	public CustomTimerTextView(Context context) {
		super(context);
	}

	public CustomTimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 剩余秒数，-1 为重置 */
	public void setTimes(long seconds) {
		this.times = seconds;
	}

	public void setListener(TimerCountDownListener listener) {
		this.listener = listener;
	}

	public void beginRun() {
		stopRun();
		tick.run();
	}

	public void stopRun() {
		removeCallbacks(tick);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopRun();
		super.onDetachedFromWindow();
	}
}
