/*
 * Attaches to an ImageView as its touch and layout listener and owns the two matrices whose
 * product is drawn: baseMatrix fits the drawable, and suppMatrix holds the user's zoom and pan.
 * Touches feed the scale detector, then the gesture detector. Pinches and double taps call zoomBy,
 * drags translate suppMatrix, and every change ends in apply, which corrects the pan and pushes
 * base followed by supp to the view. A size change resets both matrices through update.
 */
package com.wellebex.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * PhotoView 的手势与矩阵：图片先按 fitCenter 放入控件，再叠加用户的缩放（双指、双击，1～4 倍）和拖动；
 * 图片比控件大时不能拖出边界，比控件小时居中。每次变化回调 OnMatrixChangedListener，单击回调 OnViewTapListener（控件坐标）。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/** 显示矩阵变化 */
	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	/** 单击（控件坐标） */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f, MID_SCALE = 2f, MAX_SCALE = 4f;

	private final ImageView imageView;
	/** 图片放入控件（fitCenter） */
	private final Matrix baseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix suppMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnMatrixChangedListener matrixChangeListener;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2× a double tap jumps to 2×; otherwise it returns to 1×, so at 3× the
				// factor passed is 1/3.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomBy(target / getScale(), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Panning is suppressed during a pinch so the two gestures do not fight over
				// suppMatrix.
				if (!scaleDetector.isInProgress()) {
					// onScroll distances run opposite to the finger's motion, so they are negated
					// to move the image with the finger.
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		this.matrixChangeListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	/**
	 * 图片在控件中的显示区域（控件坐标）；没有图片时为 null
	 */
	public RectF getDisplayRect() {
		return getDisplayRect(getDrawMatrix());
	}

	/** 当前用户缩放倍数 */
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the X scale; every zoom goes through postScale with equal X and Y factors, so
		// the two always match.
		return values[Matrix.MSCALE_X];
	}

	/** 图片或控件尺寸变化：重新 fitCenter，清除用户缩放 */
	public void update() {
		Drawable d = imageView.getDrawable();
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// A missing drawable, non-positive intrinsic sizes (a colour drawable reports -1) or a
		// view not yet laid out leave baseMatrix as the identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && w > 0 && h > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h),
					Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// Only a real size change refits; a pure move keeps the user's zoom and pan.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// With no drawable, returning false lets the view handle the event itself.
		if (imageView.getDrawable() == null) {
			return false;
		}
		// Both detectors see every event, and the scale detector runs first so onScroll can check
		// isInProgress before panning.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// The scale is clamped to 1..4 and turned back into a relative factor: at 3× a pinch
		// factor of 2 would give 6, is cut to 4, and postScale applies 4/3.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	private Matrix getDrawMatrix() {
		// The base matrix is applied first and the user matrix after it, so zoom focus points and
		// pan distances are in view coordinates.
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		return m;
	}

	private RectF getDisplayRect(Matrix m) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(rect);
		return rect;
	}

	/** 限制拖动范围后设置到控件并回调 */
	private void apply() {
		RectF rect = getDisplayRect(getDrawMatrix());
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Before layout the width is zero, so no pan correction is applied yet.
		if (rect != null && w > 0) {
			suppMatrix.postTranslate(bound(rect.left, rect.right, w),
					bound(rect.top, rect.bottom, h));
		}
		imageView.setImageMatrix(getDrawMatrix());
		if (matrixChangeListener != null && rect != null) {
			// The rectangle is recomputed rather than reusing rect, because the correction above
			// has moved the image since rect was measured.
			matrixChangeListener.onMatrixChanged(getDisplayRect());
		}
	}

	/** 一个方向上需要的平移：比控件小则居中，否则不留空边 */
	private static float bound(float start, float end, int size) {
		// A 200-wide image at start 50 in a 400 view returns (400-200)/2-50 = 50; an 800-wide
		// image at start 20 returns -20; at start -500 and end 300 it returns 400-300 = 100.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
