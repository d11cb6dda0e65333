/*
 * Shows one location's address text and floor image, then places a marker on that image at a pixel
 * point passed in by the caller. getInitData copies locationAddr, picUrl and pointValue from the
 * intent. initLayout sets the address text and, if a picture URL exists, hides the empty overlay
 * and loads the image through ImageLoader. The load callback parses pointValue and positions the
 * marker only after the image has loaded, because addHosMarker needs the drawable and its display
 * rectangle. The marker is moved again on every matrix change, so it follows the image while the
 * user zooms or pans.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.photoview.PhotoView;
import com.wellebex.ui.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 功能：离院地点地图页面
 *
 */
public class HosOutHosMapActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;
	/**楼层图*/
	@InjectView
	private PhotoView naviOffLocGraphView;
	/**标记图*/
	@InjectView
	private ImageView naviOffLocMarkView;
	@InjectView
	private TextView naviOffLocInfoTv;
	@InjectView
	private FrameLayout naviOffLocFrameLayout;
	private String locationAddr;
	private String picUrl;
	private String pointValue;
	/**
	 * Marker point in the image's own pixel coordinates, parsed from pointValue; it stays 0 until
	 * an image load completes with a valid point.
	 */
	private int left;
	private int top;
	
	@InjectView
	private View wellebexRLEmpty;
	@InjectView
	private TextView wellebexTvEmpty;
	
	
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_navi_outhos_map_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		
		// 空数据蒙层文字(通用蒙层)
		wellebexTvEmpty.setText(R.string.wellebex_navi_inner_offpic_nodata);	
		if(getInitData()){
			StringBuilder sb=new StringBuilder();
			// Without this check StringBuilder would append the text "null" for a missing address.
			if(locationAddr!=null){
				sb.append(locationAddr);
			}
			naviOffLocInfoTv.setText(sb.toString());
			// With no picture URL the graph view is hidden and the empty overlay, with its no-data
			// text, stays visible.
			if(!Handler_String.isBlank(picUrl)){
				wellebexRLEmpty.setVisibility(View.GONE);
				setHosGraphData();
			}else{
				naviOffLocGraphView.setVisibility(View.GONE);
			}
		}else{
			naviOffLocGraphView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取初始化数据
	 * @return 
	 */
	private boolean getInitData(){
		Intent intent=getIntent();
		if(intent!=null){
			locationAddr = intent.getStringExtra("locationAddr");
			picUrl = intent.getStringExtra("picUrl");
			pointValue = intent.getStringExtra("pointValue");
		}
		return true;
	}
	
	/**
	 * 设置院区地图数据
	 */
	private void setHosGraphData() {
		// RGB_565 uses half the memory per pixel of ARGB_8888, and ImageScaleType.NONE decodes
		// without downscaling, so the bitmap keeps the source size that addHosMarker's scale is
		// computed against.
		ImageLoader.getInstance().displayImage(picUrl,
				naviOffLocGraphView,
				new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.NONE)
						.showImageOnLoading(
								R.drawable.wellebex_app_big_image_loading)
						.showImageForEmptyUri(
								R.drawable.wellebex_app_big_image_null)
						.showImageOnFail(R.drawable.wellebex_app_big_image_null)
						.cacheInMemory(true).cacheOnDisk(true).build(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						try {
							// pointValue must be exactly two comma-separated integers, such as
							// "400,300"; any other shape, or a part that fails to parse, hides the
							// marker.
							String[] position = pointValue == null ? null : pointValue
									.split(",");
							if (position != null && position.length == 2) {
								left = Integer.parseInt(position[0]);
								top = Integer.parseInt(position[1]);
								naviOffLocMarkView
										.setVisibility(View.VISIBLE);
								addHosMarker();
								// Zooming or panning changes the display rectangle, so the marker
								// margins are recomputed on each change.
								naviOffLocGraphView
										.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

											@Override
											public void onMatrixChanged(
													RectF rect) {
												addHosMarker();
											}
										});
							} else {
								naviOffLocMarkView.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							naviOffLocMarkView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * 添加院区标记
	 */
	private void addHosMarker() {
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) naviOffLocMarkView
				.getLayoutParams();
		// Scale from image pixels to screen pixels: a 1000-px-wide image shown 500 px wide gives
		// 0.5.
		float imagePhototScale = naviOffLocGraphView
				.getIPhotoViewImplementation().getDisplayRect().width()
				/ naviOffLocGraphView.getDrawable().getIntrinsicWidth();
		float left_margin = naviOffLocGraphView.getIPhotoViewImplementation()
				.getDisplayRect().left;
		float top_margin = naviOffLocGraphView.getIPhotoViewImplementation()
				.getDisplayRect().top;
		// Places the marker so its bottom centre sits on the point; with scale 0.5, display rect
		// at (20, 10), point (400, 300) and a 40×60 marker, the margins are 20 + 200 − 20 = 200
		// and 10 + 150 − 60 = 100, truncated to int.
		param.setMargins(
				(int) (left_margin + (left * imagePhototScale)
						- naviOffLocMarkView.getDrawable().getIntrinsicWidth()
						/ 2),
				(int) (top_margin + (top * imagePhototScale) - naviOffLocMarkView
						.getDrawable().getIntrinsicHeight()), 0, 0);
		naviOffLocMarkView.setLayoutParams(param);
	}

}
