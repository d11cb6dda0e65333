/*
 * An image view that hit-tests single taps against body-part polygons. On each tap, every
 * BodyPartData polygon is mapped from image coordinates to widget coordinates, using the base zoom
 * and centering offset. A ray-casting test is then run on the tapped point. The first region that
 * contains the tap is reported to the listener with its id, its name and an anchor corner of its
 * bounding box.
 */
package com.wellebex.ui.medclientuikit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import java.util.ArrayList;
import java.util.List;

public class BodyPartView extends ImageViewTouchBase {
	private List<BodyPartData> mDataList = null;
	private IBodyPartClickListener mListener;
	private GestureDetector mGestureDetector;

	public BodyPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		// The detector receives every touch through onTouchEvent before the base class handles it,
		// which is how taps reach MyGestureListener.
		mGestureDetector = new GestureDetector(context, new MyGestureListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setListener(IBodyPartClickListener listener) {
		mListener = listener;
	}

	/**
	 * Each entry's points must be in bitmap coordinates; the tap handler scales them on every tap.
	 */
	public void setDataList(List<BodyPartData> dataList) {
		mDataList = dataList;
	}

	/**
	 * Judge whether the coordinate of click is in polygon
	 * 
	 * @param judgeP
	 *            coordinate of click
	 * @param polygon
	 *            polygon coordinates
	 * @return Whether in the polygon
	 */
	private boolean isPointInPolygon(PointF judgeP, ArrayList<PointF> polygon) {
		// Casts a horizontal ray to the right of judgeP and counts the polygon edges it crosses;
		// an odd count means inside. For the square (0,0),(10,0),(10,10),(0,10) and the point
		// (5,5), only the right edge crosses at x=10>5, so nCross=1 and the result is true.
		if (judgeP == null || polygon == null || polygon.size() == 0)
			return false;
		int nCross = 0; // Cross points
		for (int i = 0; i < polygon.size(); i++) {
			PointF p1 = polygon.get(i);
			PointF p2 = polygon.get((i + 1) % polygon.size()); // point P1 and
																// p2
			if (p1.y == p2.y) { // P1P2 is horizontal
				continue;
			}
			if (judgeP.y < Math.min(p1.y, p2.y)) { // Cross points is not on the
													// line of P1P2
				continue;
			}
			// The half-open range [min, max) counts a vertex shared by two edges once, not twice.
			if (judgeP.y >= Math.max(p1.y, p2.y)) {
				continue;
			}
			// 求交点的X 坐标
			float x = (judgeP.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
			if (x > judgeP.x) {
				nCross++; // 只统计单边交点
			}
		}
		// 单边交点为偶数，点在多边形之外
		return (nCross % 2 == 1);
	}

	/**
	 * Returns the top corner of the polygon's bounding box on the tap's side: top-left when the
	 * tap is in the left half of the display, top-right otherwise.
	 */
	private PointF getPoint(PointF point, ArrayList<PointF> polygon) {
		int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
		float maxPointX = 0;
		float minPointX = displayWidth;
		float minPointY = displayHeight;
		for (int i = 0; i < polygon.size(); i++) {
			if (polygon.get(i).x > maxPointX)
				maxPointX = polygon.get(i).x;
			if (polygon.get(i).x < minPointX)
				minPointX = polygon.get(i).x;
			if (polygon.get(i).y < minPointY)
				minPointY = polygon.get(i).y;
		}
		float halfDisplay = displayWidth / 2;
		if (point.x < halfDisplay)
			return new PointF(minPointX, minPointY);
		else
			return new PointF(maxPointX, minPointY);
	}

	/**
	 * Treats the bitmap as scaled by mBaseZoom and centered in the view. With a view width of
	 * 1080, a bitmap width of 500 and a zoom of 2, cx = (1080 - 1000) / 2 = 40, so image x 100
	 * maps to widget x 240.
	 */
	private PointF CoordTransImage2Widget(PointF point) {

		float cx = (mThisWidth - (mBitmapDisplayed.getWidth() * mBaseZoom)) / 2;
		float cy = (mThisHeight - (mBitmapDisplayed.getHeight() * mBaseZoom)) / 2;

		PointF newPoint = new PointF();
		newPoint.x = point.x * mBaseZoom + cx;
		newPoint.y = point.y * mBaseZoom + cy;

		return newPoint;

	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			return super.onDown(event);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// The click sound plays on every single tap, whether or not a region is hit.
			playSoundEffect(SoundEffectConstants.CLICK);
			boolean bRet = false;

			float x = event.getX();
			float y = event.getY();
			PointF currentPoint = new PointF(x, y);
			ArrayList<PointF> polygon = new ArrayList<PointF>();
			// Regions are tested in list order, so where polygons overlap the earlier entry wins
			// and the loop stops there.
			for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
				BodyPartData bpData = mDataList.get(i);
				polygon.clear();

				for (int j = 0; j < bpData.getListPoints().size(); j++) {
					polygon.add(CoordTransImage2Widget(bpData.getListPoints().get(j)));
				}
				bRet = isPointInPolygon(currentPoint, polygon);
				if (bRet) {
					if (mListener != null)
						mListener.onBodyPartClicked(bpData.getId(), bpData.getName(), getPoint(
								currentPoint, polygon));
					break;
				}
			}
			if (bRet) {
				// A hit returns false; a miss returns the result of the default handler.
				return false;
			}

			return super.onSingleTapUp(event);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return super.onSingleTapConfirmed(event);
		}
	}
}
