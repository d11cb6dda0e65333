/*
 * Custom-drawn on/off switch: a rounded track coloured by state, with a white knob at the left or
 * right end. The constructor installs a click listener that flips the state. Every state change
 * goes through setToggle, which stores the value, requests a redraw and optionally notifies the
 * single OnToggleChanged listener.
 */
package com.wellebex.ui.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.R;

/**
 * 开关按钮：画出的轨道和圆钮。默认点击切换状态；调用 setOnClickListener 后由调用方自己控制状态。
 * toggle / toggleOn / toggleOff 会通知 OnToggleChanged，setToggleOn / setToggleOff 不通知。
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private boolean toggleOn;
	private OnToggleChanged listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(true);
			}
		});
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	/** animate 不起作用 */
	public void toggle(boolean animate) {
		setToggle(!toggleOn, true);
	}

	public void toggleOn() {
		setToggle(true, true);
	}

	public void toggleOff() {
		setToggle(false, true);
	}

	public void setToggleOn(boolean animate) {
		setToggle(true, false);
	}

	public void setToggleOff(boolean animate) {
		setToggle(false, false);
	}

	public void setOnToggleChanged(OnToggleChanged listener) {
		this.listener = listener;
	}

	/**
	 * The listener is called after the state is stored, so isToggleOn already returns the new
	 * value inside it.
	 */
	private void setToggle(boolean on, boolean notify) {
		toggleOn = on;
		invalidate();
		if (notify && listener != null) {
			listener.onToggle(on);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Prefers 50×30 dp (e.g. 100×60 px at density 2), but resolveSize lets an exact or smaller
		// parent size win.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A corner radius of half the height gives fully round ends, and the knob is centred r in
		// from the chosen end.
		float h = getHeight(), w = getWidth(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(toggleOn ? getResources().getColor(R.color.wellebex_app_color_primary) : 0xFFDDDDDD);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob radius is 2 dp less than half the height, leaving a rim of track around it.
		canvas.drawCircle(toggleOn ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
