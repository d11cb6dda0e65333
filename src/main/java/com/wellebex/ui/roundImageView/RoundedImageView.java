/*
 * Clips whatever the ImageView draws to a rounded rectangle or an oval fitted inside the padding.
 * The clip path is rebuilt on every draw, so changes to size, padding or mode take effect without
 * extra bookkeeping.
 */
package com.wellebex.ui.roundImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按圆角矩形（默认 6dp）或椭圆（setOval(true)）裁剪内容，之后设置的图片（如 UIL 加载的）同样裁剪。
 */
public class RoundedImageView extends ImageView {

	private static final float DEFAULT_RADIUS_DP = 6;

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
			// Converts dp to px; e.g. at density 2 the corner radius is 12 px.
			float radius = DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density;
			clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		}
		// Saving and restoring the canvas keeps the clip from affecting anything drawn after the
		// image content.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
