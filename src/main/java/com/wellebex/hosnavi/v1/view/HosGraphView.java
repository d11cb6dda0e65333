/*
 * A zoomable image that hit-tests each tap against polygon regions given in image pixel
 * coordinates. On every tap, each region's vertices are scaled and shifted into view coordinates
 * using the current display rect, so hits stay correct after zoom or pan. Each region that
 * contains the tap plays a click sound and notifies the listener, so overlapping regions each
 * report.
 */
package com.wellebex.hosnavi.v1.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;

import com.wellebex.ui.photoview.PhotoView;
import com.wellebex.ui.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

public class HosGraphView extends PhotoView {

    // 地图数据列表
    private List<HosGraphPartData> mDataList = null;

    private IHosGraphCliclListener mListener;

    public HosGraphView(Context context, AttributeSet attr) {
        super(context, attr);

        setOnViewTapListener(viewTapListener);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(IHosGraphCliclListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setDataList(List<HosGraphPartData> dataList) {
        this.mDataList = dataList;
    }

    /**
     * 注册点击事件
     */
    PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {

            PointF currentPoint = new PointF(x, y);
            ArrayList<PointF> polygon = new ArrayList<PointF>();

            // With no data list set, taps are ignored.
            for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
                HosGraphPartData bpData = mDataList.get(i);

                polygon.clear();

                // Displayed width divided by intrinsic width; a 1000px-wide image shown 2000px
                // wide gives 2. This needs a drawable and a non-null point list for every region.
                float scale = (getIPhotoViewImplementation().getDisplayRect().width()) / getDrawable().getIntrinsicWidth();
                for (int j = 0; j < bpData.getListPoints().size(); j++) {
                    polygon.add(CoordTransImage2Widget(bpData.getListPoints().get(j), scale));
                }
                if (isPointInPolygon(currentPoint, polygon)) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    if (mListener != null) {
                        mListener.onHosGraphClicked(bpData.getId(), bpData.getName());
                    }
                }
            }
        }
    };

    /**
     * 将图片上的位置参数转换为控件上的位置参数
     *
     * @param point 图片上的位置
     * @param scale 缩放比例
     * @return 控件上的位置
     */
    private PointF CoordTransImage2Widget(PointF point, float scale) {
        PointF newPoint = new PointF();

        // Example: image point (100,50) at scale 2, with the display rect's left at -300 and top
        // at 40, maps to (-100,140).
        newPoint.x = point.x * scale + getIPhotoViewImplementation().getDisplayRect().left;
        newPoint.y = point.y * scale + getIPhotoViewImplementation().getDisplayRect().top;

        return newPoint;
    }

    /**
     * 判断点是否在多边形内
     *
     * @param point   检测点
     * @param polygon 多边形的顶点
     * @return 点在多边形内返回true, 否则返回false
     */
    private boolean isPointInPolygon(PointF point, ArrayList<PointF> polygon) {

        if (point == null || polygon == null || polygon.size() == 0) {
            return false;
        }

        // Ray casting: count how many polygon edges a horizontal ray from the point toward +x
        // crosses.
        int nCross = 0;
        for (int i = 0; i < polygon.size(); i++) {
            PointF p1 = polygon.get(i);
            PointF p2 = polygon.get((i + 1) % polygon.size());

            // Horizontal edges never cross the ray. The half-open range (min inclusive, max
            // exclusive) counts a shared vertex once instead of twice.
            if (p1.y == p2.y) {
                continue;
            }

            if (point.y < Math.min(p1.y, p2.y)) {
                continue;
            }

            if (point.y >= Math.max(p1.y, p2.y)) {
                continue;
            }

            // The x where the edge meets the line y = point.y. For the edge (0,0)-(10,10) and
            // point (2,5), x = 5 > 2, so it counts as a crossing.
            float x = (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x;
            if (x > point.x) {
                nCross++;
            }
        }

        // An odd crossing count means the point is inside.
        if (nCross % 2 == 1) {
            return true;
        } else {
            return false;
        }
    }
}
