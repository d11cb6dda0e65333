/*
 * An ImageView that hands all touch handling and matrix work to a PhotoViewAttacher created in its
 * constructor. The listener setters forward to the attacher, and each image change re-runs update,
 * which refits the image and resets the user's zoom.
 */
package com.wellebex.ui.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指/双击缩放、拖动的图片（手势与矩阵见 {@link PhotoViewAttacher}）
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
		attacher = new PhotoViewAttacher(this);
		// Fits any image the superclass constructor set before the attacher existed, since that
		// earlier call skipped update.
		attacher.update();
	}

	public PhotoViewAttacher getIPhotoViewImplementation() {
		return attacher;
	}

	public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		attacher.setOnMatrixChangeListener(listener);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造中设置图片时 attacher 还未创建
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}
}
