/*
 * Shows one hospital area on a Baidu map and plans a driving, transit or walking route to it from
 * the user's position. The area's coordinates, name and city come from the launching intent or,
 * after recreation, from the saved state. Either source must pass a validity check before setUpMap
 * builds the map, the route search and the location client. The location listener stores the first
 * usable fix in myLatLng and stops the client, and the three route buttons need that fix before
 * they send a search. Route results come back through the OnGetRoutePlanResultListener callbacks,
 * which all go to handleRouteResult to replace the map overlays with the first returned route.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;

/**
 * 院区地图
 */
public class HosMapActivity extends WellebexBaseActivity implements OnGetRoutePlanResultListener {

    // 地图控件
    private MapView bmapView;
    /**
     * Obtained from bmapView in initMapView and null until setUpMap runs, so the location listener
     * and onDestroy check it before use.
     */
    private BaiduMap mBaiduMap;
    /**
     * Created in initMyLocation, stopped after the first accepted fix, and stopped again in
     * onDestroy.
     */
    private LocationClient mLocClient = null;
    /**
     * Created in initSearchRoute with this activity as its result listener, and released in
     * onDestroy.
     */
    private RoutePlanSearch mSearch = null; // 路径规划搜索

    /**
     * Stays null until the location listener gets a GPS, network or offline fix; the route buttons
     * refuse to search while it is null.
     */
    private LatLng myLatLng;// 当前用户经纬度
    /**
     * Built only after latitude and longitude pass the non-zero check; it is the map centre, the
     * marker position and every route's end point.
     */
    private LatLng hosLatLng;// 医院经纬度


    // 顶部ToolBar
    @InjectView
    private Toolbar wellebexToolBar;

    // 地图容器
    @InjectView
    private LinearLayout hMapContainer;
    // 地图路径查看按钮
    @InjectView
    private View hMapCarBtn, hMapBusBtn, hMapWalkBtn;

    /**
     * Filled from either the intent or the saved bundle; a value of 0 counts as missing.
     */
    private Double longitude, latitude;// 院区经纬度
    private String locName;// 院区名称
    /**
     * Needed only for transit search, which is skipped when this is blank.
     */
    private String hosCity;// 院区当前城市

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_map_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // When the intent data is incomplete no map, location client or route search is created.
        if (getInitData()) {
            setUpMap();
        }

    }

    /**
     * 获取数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // getDoubleExtra returns 0 for an absent key, which the check below treats as missing;
            // for example, an intent with no latitude extra makes this method return false.
            longitude = intent.getDoubleExtra("longitude", 0);// 经度
            latitude = intent.getDoubleExtra("latitude", 0);// 维度
            locName = intent.getStringExtra("locName");// 地点名
            hosCity = intent.getStringExtra("hosCity");// 当前城市
        }

        boolean continueRun = true;
        // Both coordinates must be non-zero and the name non-blank; unlike initBundle, the city is
        // not required here.
        if (longitude == null || longitude == 0 || latitude == null || latitude == 0 || Handler_String.isBlank(locName)) {
            continueRun = false;
        } else {
            hosLatLng = new LatLng(latitude, longitude);
        }

        return continueRun;
    }

    /**
     * 地图组件初始化
     */
    private void setUpMap() {
        // bmapView doubles as the already-initialised flag, and onDestroy resets it to null.
        if (bmapView != null) {
            return;
        }
        // The map is created first because the location listener ignores fixes while bmapView or
        // mBaiduMap is null; the search exists before the buttons get listeners that call it.
        initMapView();
        initSearchRoute();
        initMyLocation();
        initViewClickListener();
    }

    private void initMapView() {
        // 参数初始化
        BaiduMapOptions mapOptions = new BaiduMapOptions();
        // 允许指南针导向
        mapOptions.compassEnabled(true);
        // 控制比例尺显示
        mapOptions.scaleControlEnabled(true);
        // 设置缩放按钮显示
        mapOptions.zoomControlsEnabled(false);
        // 初始中心设为院区位置
        mapOptions.mapStatus(new MapStatus.Builder().target(hosLatLng).build());

        // 地图初始化
        bmapView = new MapView(this, mapOptions);

        // Clears the container so it holds exactly this MapView.
        hMapContainer.removeAllViews();// 移除所有子元素
        hMapContainer.addView(bmapView);// 添加地图控件
        hMapContainer.invalidate();// 重新刷新布局

        mBaiduMap = bmapView.getMap();
        mBaiduMap.setBuildingsEnabled(true);
        // 设置普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 关闭实时路况
        mBaiduMap.setTrafficEnabled(false);

        // 缩放等级设为16
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        // Applied after the options' centre so the map opens on the hospital at zoom level 16.
        mBaiduMap.setMapStatus(msu);

        // 地图Marker监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Shows the marker's title, which for the hospital marker is locName; returning
                // false does not consume the click.
                ToastUtil.showCustomToast(HosMapActivity.this, marker.getTitle());
                return false;
            }
        });

        // 添加院区标记
        addHosMarker();
    }

    /**
     * 添加院区标记
     */
    private void addHosMarker() {
        //构建Marker图标
        BitmapDescriptor gcodingMap = BitmapDescriptorFactory.fromResource(R.drawable.wellebex_hosnavi_mappin);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(hosLatLng)
                .icon(gcodingMap)
                .draggable(false)// 设置不可拖拽
                .title(locName);
        //在地图上添加Marker，并显示
        mBaiduMap.clear();
        // clear() runs first so repeated calls leave a single hospital marker; it also wipes any
        // route overlay.
        mBaiduMap.addOverlay(option);

        // 回收bitmap
        gcodingMap.recycle();

        // 地图视野调整到当前院区上
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(hosLatLng);
        mBaiduMap.animateMapStatus(u);
    }


    /**
     * 初始化地图路径规划函数
     */
    private void initSearchRoute() {
        // 初始化路径规划搜索
        mSearch = RoutePlanSearch.newInstance();
        // Results for all route types arrive in this activity's onGet...RouteResult methods.
        mSearch.setOnGetRoutePlanResultListener(this);
    }


    /**
     * 初始化定位
     */
    private void initMyLocation() {
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        // Timeout 3000 ms, GPS on, bd09ll (Baidu latitude/longitude) coordinates; scanSpan 1000
        // requests a fix every second until the listener stops the client.
        option.setTimeOut(3000);// 3s
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 初始化组件点击监听器
     */
    private void initViewClickListener() {
        // 点击按钮
        hMapCarBtn.setOnClickListener(viewOnClickListener);
        hMapBusBtn.setOnClickListener(viewOnClickListener);
        hMapWalkBtn.setOnClickListener(viewOnClickListener);
    }

    /**
     * 按钮点击事件监听器
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Every button needs the user's position; without it no search is sent and a toast is
            // shown instead.
            if (myLatLng == null) {
                ToastUtil.showCustomToast(HosMapActivity.this, R.string.wellebex_navi_error_no_user_location_toast);
            } else {
                // 发起路径查看请求
                // 设置起终点信息
                PlanNode stNode = PlanNode.withLocation(myLatLng);
                PlanNode enNode = PlanNode.withLocation(hosLatLng);

                // Dispatches by view id; the bus button does nothing when hosCity is blank,
                // because the transit option is given a city.
                if (v.getId() == R.id.hMapCarBtn) {
                    // 汽车导航
                    mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
                } else if (v.getId() == R.id.hMapBusBtn && !Handler_String.isBlank(hosCity)) {
                    // 公交线路需要城市信息
                    mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).city(hosCity).to(enNode));
                } else if (v.getId() == R.id.hMapWalkBtn) {
                    // 步行路线
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                }

            }
        }
    };


    /**
     * 定位监听器
     */
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before the map exists, or after onDestroy nulls bmapView, are
            // ignored.
            if (location != null && bmapView != null && mBaiduMap != null) {
                // 定位正常
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 地图更新此地位置
                    myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Draws the user's position with the reported radius as accuracy and a fixed
                    // direction of 100.
                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .direction(100)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    mBaiduMap.setMyLocationData(locData);
                    // Stopping after the first accepted fix means myLatLng is set once and not
                    // updated as the user moves; fixes of other types keep the one-second scan
                    // running.
                    mLocClient.stop();
                }

            }
        }


    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The three searched route types share one handler; biking results are ignored because no
        // button requests them.
        handleRouteResult(drivingRouteResult);
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        handleRouteResult(transitRouteResult);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        handleRouteResult(walkingRouteResult);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 驾驶线路、公交线路、步行线路查看请求处理
     */
    private void handleRouteResult(SearchResult searchResult) {
        // A null result or any error code shows the no-result toast, so the inner NO_ERROR check
        // is always true when reached.
        if (searchResult == null || searchResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showCustomToast(this, R.string.wellebex_navi_error_route_no_result_toast);
        } else {
            if (searchResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Errors while building the overlay, such as an empty route list making get(0)
                // throw, fall to the catch and show a different toast.
                try {
                    // 清除原有覆盖物
                    mBaiduMap.clear();
                    // 按线路类型创建覆盖物
                    OverlayManager overlay = null;
                    // Only the first route line of each result is drawn, and the clear() above
                    // removes the hospital marker and any earlier route.
                    if (searchResult instanceof WalkingRouteResult) {
                        overlay = new WalkingRouteOverlay(mBaiduMap);
                        ((WalkingRouteOverlay) overlay).setData(((WalkingRouteResult) searchResult).getRouteLines().get(0));
                    } else if (searchResult instanceof TransitRouteResult) {
                        overlay = new TransitRouteOverlay(mBaiduMap);
                        ((TransitRouteOverlay) overlay).setData(((TransitRouteResult) searchResult).getRouteLines().get(0));
                    } else if (searchResult instanceof DrivingRouteResult) {
                        overlay = new DrivingRouteOverlay(mBaiduMap);
                        ((DrivingRouteOverlay) overlay).setData(((DrivingRouteResult) searchResult).getRouteLines().get(0));
                    }

                    // The overlay takes over marker clicks, replacing the title toast set in
                    // initMapView.
                    mBaiduMap.setOnMarkerClickListener(overlay);
                    overlay.addToMap();
                    // Zooms the map so the whole route is visible.
                    overlay.zoomToSpan();
                } catch (Exception e) {
                    ToastUtil.showCustomToast(this, R.string.wellebex_navi_error_route_too_much_toast);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存医院位置，医院名，医院城市
        outState.putDouble("longitude", longitude);
        // Keys must match those read back in initBundle.
        outState.putDouble("latitude", latitude);
        outState.putString("locName", locName);
        outState.putString("hosCity", hosCity);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // 恢复保存的院区信息
        longitude = savedInstanceState.getDouble("longitude");
        // getDouble returns 0 for a missing key, which fails the check below.
        latitude = savedInstanceState.getDouble("latitude");
        locName = savedInstanceState.getString("locName");
        hosCity = savedInstanceState.getString("hosCity");
        // Stricter than getInitData: hosCity must also be non-blank, so a map opened without a
        // city is not rebuilt from saved state here.
        if (longitude != null && longitude != 0 && latitude != null && latitude != 0 && !Handler_String.isBlank(locName) && !Handler_String.isBlank(hosCity)) {
            hosLatLng = new LatLng(latitude, longitude);
            // setUpMap runs here as well as from initLayout, but only the first pass creates the
            // MapView, location client and route search.
            setUpMap();
        }
    }


    @Override
    public void onResume() {
        // bmapView is null when the intent data was rejected, and the map lifecycle calls are
        // skipped then.
        if (bmapView != null) {
            bmapView.onResume();
        }
        super.onResume();
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        if (bmapView != null) {
            bmapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Tear-down order: stop location updates, turn off the location layer, release the search,
        // then destroy the map view.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        // Nulling bmapView also makes the location listener ignore any late fix.
        bmapView = null;
        super.onDestroy();
    }


}
