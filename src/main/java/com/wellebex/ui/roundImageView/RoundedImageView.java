package com.wellebex.ui.roundImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellebex.R;

/**
 * 圆角图片（圆角半径 wellebex_dimen_large_corners），setOval(true) 时为椭圆；绘制时裁剪，之后设置的图片同样生效
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private boolean oval;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		clipPath.reset();
		if (oval) {
			clipPath.addOval(bounds, Path.Direction.CW);
		} else {
			float radius = getResources().getDimension(R.dimen.wellebex_dimen_large_corners);
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
