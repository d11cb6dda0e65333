/*
 * FrameLayout that watches vertical drags and, once movement passes the touch slop, asks its
 * listener whether to take the gesture. Interception and touch handling share downY and lastY. The
 * intercept path records the start point. When the listener accepts, onTouchEvent reports
 * incremental moves measured from lastY.
 */
package com.wellebex.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 把竖直滑动交给监听者的 FrameLayout：超过触摸阈值后由 onIntercept 决定是否拦截，
 * 拦截后每次移动调用 onMove（向上为负距离），抬起或取消时调用 onUp。没有监听者时就是普通的 FrameLayout。
 */
public class CustomTouchFrameLayout extends FrameLayout {

	public enum MoveState {
		Up, Down
	}

	public interface OnInterceptTouchEvent {

		boolean onIntercept(MoveState state);

		void onDown();

		boolean onMove(MoveState state, float distance);

		void onUp();
	}

	private OnInterceptTouchEvent listener;
	/**
	 * System minimum drag distance in pixels before a move counts as scrolling.
	 */
	private final int touchSlop;
	private float downY;
	private float lastY;

	public CustomTouchFrameLayout(Context context) {
		this(context, null);
	}

	public CustomTouchFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTouchEvent(OnInterceptTouchEvent listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listener == null) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			listener.onDown();
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, so jitter below the slop never reaches the listener.
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				// Sets the baseline for the first onMove, so the slop distance is not reported
				// again.
				lastY = ev.getY();
				// An upward drag gives negative dy and MoveState.Up; returning true sends later
				// events to onTouchEvent.
				return listener.onIntercept(dy < 0 ? MoveState.Up : MoveState.Down);
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			listener.onDown();
			// Claims the gesture when no child took the down, so later moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			float distance = ev.getY() - lastY;
			lastY = ev.getY();
			// Zero-distance moves are skipped; e.g. y going from 300 to 290 reports Up with -10.
			if (distance != 0) {
				listener.onMove(distance < 0 ? MoveState.Up : MoveState.Down, distance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			listener.onUp();
			return true;
		default:
			return true;
		}
	}
}
