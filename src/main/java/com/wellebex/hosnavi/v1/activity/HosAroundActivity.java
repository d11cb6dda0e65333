/*
 * Shows a hospital's position on a Baidu map and lets the user search nearby places by category.
 * Coordinates, a place name and an optional preselected category come from the intent. If either
 * coordinate is zero or the name is blank, no map is set up. Category buttons are built from
 * HosSogoConfig entries. Tapping one stores that entry's marker icon and starts a nearby POI
 * search around the hospital. onGetPoiResult then redraws the map with one marker per result plus
 * the hospital marker. The map view and the POI search are created in setUpMap and are paused,
 * resumed and destroyed with the activity.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosnavi.v1.config.HosSogoConfig;
import com.wellebex.hosnavi.v1.entity.config.SogoItemConfigEntity;
import com.wellebex.hosnavi.v1.view.CustomHosNaviItemView;

import java.util.List;

/**
 * 医院位置及周边
 */
public class HosAroundActivity extends WellebexBaseActivity implements
		OnGetPoiSearchResultListener {

	/**
	 * Boxed so that it can be checked for null; a missing extra becomes 0.0, which getInitData
	 * treats as no data.
	 */
	private Double longitude;
	private Double latitude;
	private String locName;
	/**
	 * Compared with each config entry's sogoTag; the first matching button is clicked
	 * automatically once setup is done.
	 */
	private String aroundType;
	@InjectView
	private LinearLayout hAroundSogoContainer;
	@InjectView
	private LinearLayout hMapContainer;
	@InjectView
	private Toolbar wellebexToolBar;
	private BaiduMap mBaiduMap;
	private MapView bmapView;
	private LatLng hosLatLng;
	private PoiSearch mPoiSearch = null;

	/**
	 * Holds the first button whose tag matches aroundType, and only until setUpMap has clicked it.
	 */
	private View initSelectView = null;
	/**
	 * This default is overwritten from an integer resource in getInitData and then passed as the
	 * radius of every nearby search.
	 */
	private int poiSearchRadius = 1000;
	/**
	 * Written by the tapped button just before its search and read in onGetPoiResult, so result
	 * markers use the icon of the most recently tapped category.
	 */
	private int gcodingMarkerId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_navi_around_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Setup is skipped entirely when the intent data is incomplete, which leaves bmapView and
		// mPoiSearch null.
		if (getInitData()) {
			setUpMap();
		}
	}

	/**
	 * 获取数据
	 */
	private boolean getInitData() {
		boolean initData = false;
		Intent intent = getIntent();
		if (intent != null) {
			longitude = intent.getDoubleExtra("longitude", 0.0);
			latitude = intent.getDoubleExtra("latitude", 0.0);
			locName = intent.getStringExtra("locName");
			aroundType = intent.getStringExtra("aroundType");
		}
		poiSearchRadius = getResources().getInteger(
				R.integer.wellebex_map_around_radius);
		// For example, a missing latitude gives 0.0 and makes this false; a real coordinate of
		// exactly 0.0 is rejected the same way.
		initData = ((longitude != null && longitude != 0.0)
				&& (latitude != null && latitude != 0.0) && !Handler_String
				.isBlank(locName));
		if (initData) {
			hosLatLng = new LatLng(latitude, longitude);
		}
		return initData;
	}

	/**
	 * 初始化地图信息
	 */
	private void setUpMap() {
		// The order matters: buttons are built first, which chooses initSelectView. The map and
		// mPoiSearch are created next, and only then is the preselected button clicked, because
		// its click handler calls mPoiSearch. With no config entries, neither the map nor the
		// search is created.
		if (initSogoItemConfig()) {
			initMapView();
			initPoiListener();
			try {
				if (initSelectView != null) {
					initSelectView.performClick();
				}
			} catch (Exception e) {
			} finally {
				// Cleared whether or not the click succeeded; any exception from the automatic
				// click is swallowed.
				initSelectView = null;
			}
		}
	}

	/**
	 * 初始化搜索条件
	 */
	private boolean initSogoItemConfig() {
		boolean sogoData = true;
		List<SogoItemConfigEntity> sogoList = HosSogoConfig
				.getSogoConfig(this);
		if (Handler_Verify.isListTNull(sogoList)) {
			sogoData = false;
		} else {
			// Rebuilds the row from scratch so repeated setup does not duplicate buttons.
			hAroundSogoContainer.removeAllViews();
			CustomHosNaviItemView sogoItemView = null;
			for (int i = 0; i < sogoList.size(); i++) {
				sogoItemView = new CustomHosNaviItemView(this);
				sogoItemView
						.setTextAndDrawable(
								getResourcesId(sogoList.get(i).getSogoName(),
										"string"),
								getResourcesId(sogoList.get(i).getSogoLogo(),
										"drawable"),
								R.dimen.wellebex_dimen_middle_spacing);
				// Falls back to the default pin if the configured marker name cannot be resolved.
				int tmpGcodingId = R.drawable.wellebex_hosnavi_mappin;
				try {
					tmpGcodingId = getResourcesId(sogoList.get(i)
							.getSogoMarker(), "drawable");
				} catch (Exception e) {
				}
				// A final copy so that the click listener can capture this entry's icon.
				final int gcodingId = tmpGcodingId;
				sogoItemView.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						HosAroundActivity.this.gcodingMarkerId = gcodingId;
						// The search keyword is the button's displayed text, not its tag, and the
						// search is centred on the intent coordinates.
						mPoiSearch
								.searchNearby(new PoiNearbySearchOption()
										.location(new LatLng(latitude,longitude))
										.keyword(String
												.valueOf(((CustomHosNaviItemView) v)
														.getText()))
										.radius(poiSearchRadius));
					}
				});
				// Zero width with weight 1 gives every button an equal share of the row.
				hAroundSogoContainer.addView(sogoItemView,
						new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
				if (aroundType != null
						&& aroundType.equals(sogoList.get(i).getSogoTag())
						&& initSelectView == null) {
					initSelectView = sogoItemView;
				}
				// Dividers go only between buttons; for example, 4 buttons get 3 dividers.
				if (i != sogoList.size() - 1)
					getLayoutInflater()
							.inflate(
									R.layout.wellebex_include_hos_navi_bottom_divide_v1,
									hAroundSogoContainer);
			}
			hAroundSogoContainer.invalidate();
		}
		return sogoData;
	}

	/**
	 * 初始化mapView
	 */
	private void initMapView() {
		BaiduMapOptions mapOptions = new BaiduMapOptions();
		mapOptions.compassEnabled(true);
		mapOptions.scaleControlEnabled(true);
		mapOptions.zoomControlsEnabled(false);
		// The map is centred on the hospital from the moment it is created.
		mapOptions.mapStatus(new MapStatus.Builder().target(this.hosLatLng)
				.build());
		this.bmapView = new MapView(this, mapOptions);
		hMapContainer.addView(this.bmapView);
		hMapContainer.invalidate();
		this.mBaiduMap = this.bmapView.getMap();
		this.mBaiduMap.setBuildingsEnabled(true);
		this.mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		this.mBaiduMap.setMyLocationEnabled(false);

		// 交通图
		this.mBaiduMap.setTrafficEnabled(false);

		// 缩放
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0F);
		// Zooms to level 16 before the hospital marker is added.
		mBaiduMap.setMapStatus(msu);

		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						ToastUtil.showCustomToast(HosAroundActivity.this,
								marker.getTitle());
						return false;
					}
				});
		// Must run after mBaiduMap is assigned, since the marker is added to it.
		addHosMarker();
	}

	/**
	 * 添加当前医院标记
	 */
	private void addHosMarker() {
		// 绑定标示
		BitmapDescriptor gcodingMap = BitmapDescriptorFactory
				.fromResource(R.drawable.wellebex_hosnavi_mappin);
		// The marker title is the hospital name, which the marker click listener shows as a toast.
		OverlayOptions option = new MarkerOptions().position(hosLatLng).icon(
				gcodingMap).draggable(false).title(this.locName);
		this.mBaiduMap.addOverlay(option);
		// 标示对象处理
		gcodingMap.recycle();

		// Also runs after each result redraw, so the map recentres on the hospital every time
		// results are drawn.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(this.hosLatLng);
		this.mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 初始化监听器
	 */
	private void initPoiListener() {
		// Has to exist before any button click, because the click handler calls searchNearby on
		// it.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// With a null result or no POIs, only a toast is shown and the markers already on the map
		// stay.
		if (result == null || Handler_Verify.isListTNull(result.getAllPoi())) {
			ToastUtil.showCustomToast(HosAroundActivity.this,"未查询到周边商户");
		} else {
			try {
				// Clearing also removes the hospital marker, which is why addHosMarker runs again
				// after the loop.
				mBaiduMap.clear();
				// 绑定标示
				BitmapDescriptor gcodingMap = BitmapDescriptorFactory
						.fromResource(this.gcodingMarkerId);
				// Every result marker shares one icon descriptor, which is recycled once the loop
				// ends.
				for (int i = 0; i < result.getAllPoi().size(); i++) {
					OverlayOptions option = new MarkerOptions()
							.position(((PoiInfo) result.getAllPoi().get(i)).location)
							.icon(gcodingMap).draggable(false)
							.title(((PoiInfo) result.getAllPoi().get(i)).name);
					this.mBaiduMap.addOverlay(option);
				}
				// 标示对象处理
				gcodingMap.recycle();
				addHosMarker();
			} catch (Exception e) {
				// Because the map was already cleared, an exception partway through can leave it
				// only partly drawn and without the hospital marker.
				ToastUtil.showCustomToast(this,
						R.string.wellebex_navi_error_poi_too_much_toast);
			}
		}
	}

	@Override
	public void onPause() {
		// bmapView is null when setup was skipped, so the lifecycle calls guard against that.
		if (bmapView != null) {
			bmapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (bmapView != null) {
			bmapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The search is destroyed first, then the map view, whose field is nulled afterwards.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		if (bmapView != null) {
			bmapView.onDestroy();
		}
		this.bmapView = null;
		super.onDestroy();
	}
}
