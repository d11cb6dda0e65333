/*
 * Keeps a bitmap scaled to fit inside the view and centred, recomputing the image matrix whenever
 * a new bitmap is set or the view is laid out. Both entry points call fitImage, which does nothing
 * until a bitmap and a non-zero size both exist.
 */
package com.wellebex.ui.medclientuikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片按比例缩放并居中显示；子类按 mBaseZoom 与居中偏移把图片坐标换算成控件坐标。
 */
public abstract class ImageViewTouchBase extends ImageView {

	/** 控件宽高，onLayout 时更新 */
	protected int mThisWidth, mThisHeight;

	/** 图片适应控件的缩放比例 */
	protected float mBaseZoom = 1f;

	/** 显示的图片 */
	protected Bitmap mBitmapDisplayed;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		mBitmapDisplayed = bm;
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		fitImage();
	}

	/** 整张图片放进控件并居中 */
	private void fitImage() {
		if (mBitmapDisplayed == null || mThisWidth == 0 || mThisHeight == 0) {
			return;
		}
		float width = mBitmapDisplayed.getWidth(), height = mBitmapDisplayed.getHeight();
		// Takes the smaller ratio so the whole image fits: a 200×100 bitmap in a 400×400 view
		// gives min(2, 4) = 2, and the 200 px of vertical slack is split into 100 above and 100
		// below.
		mBaseZoom = Math.min(mThisWidth / width, mThisHeight / height);
		Matrix matrix = new Matrix();
		matrix.setScale(mBaseZoom, mBaseZoom);
		matrix.postTranslate((mThisWidth - width * mBaseZoom) / 2, (mThisHeight - height * mBaseZoom) / 2);
		setImageMatrix(matrix);
	}
}
