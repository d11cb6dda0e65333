/*
 * Shows the whole-hospital map image with clickable building areas, and leads either to a
 * building's floor list or to the department location screen. The district id comes from the
 * intent, with 0 when it is absent, and is sent with the map request. A successful response with
 * an image URL is drawn into HosGraphView. Its area list becomes both the clickable parts of the
 * map and the building list that is passed on. Clicking an area opens HosBuildActivity with that
 * area's id and name plus the full building list; a failed request shows a tap-to-retry view.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.hosnavi.v1.view.HosGraphPartData;
import com.wellebex.hosnavi.v1.view.HosGraphView;
import com.wellebex.hosnavi.v1.view.IHosGraphCliclListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosNaviAreaRes;
import com.wellebex.netbus.v1.response.hos.HosNaviInnerRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院导航 全院平门图 界面
 */
public class HosInnerActivity extends WellebexBaseActivity implements IHosGraphCliclListener {
    /**
     * 区域编号
     */
    private long hosAreaId = 0;
    /**
     * 大楼列表
     */
    private ArrayList<HosNaviAreaRes> hosNaviBuilds;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private HosGraphView naviGraphView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_inner_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        /**
         * menu
         */
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_offloc);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);
        initWholeView(0, null, 0, true);
        if (getInitData()) {
            getHosGraphData();
        }
    }

    /**
     * 获取初始化数据
     * 
     * @return true为正常
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // 0 stands for no district. getInitData always returns true, so the map is requested
            // whether or not a district was given.
            hosAreaId = intent.getLongExtra("hosDistrictId", 0);
        }
        return true;
    }

    /**
     * 获取医院楼图
     */
    private void getHosGraphData() {
        startProgress();
        // A district id of 0 is sent as null rather than as 0.
        HosRequestManager.getHosNaviInnerRes(this, hosAreaId == 0 ? null : hosAreaId,
            new IHttpRequestListener<HosNaviInnerRes>() {
                @Override
                public void onSuccess(HosNaviInnerRes data, List<HosNaviInnerRes> dataList,
                    String html) {
                    // Only a null response or a null URL counts as empty. A blank URL still
                    // reaches doSuccessEvent, where the image loader shows its empty-URI image and
                    // no areas are set up.
                    if (data == null || data.getURL() == null) {
                        endProgress();
                        setViewByStatus(EMPTY_VIEW);
                    }
                    else {
                        doSuccessEvent(data);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    doFailEvent();
                }
            });
    }

    /**
     * 数据获取成功处理事件
     */
    private void doSuccessEvent(HosNaviInnerRes data) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // RGB_565 uses two bytes per pixel instead of four, and ImageScaleType.NONE keeps the
        // image at full size. The result is cached both in memory and on disk.
        ImageLoader.getInstance().displayImage(
            data.getURL(),
            naviGraphView,
            new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.wellebex_app_big_image_loading)
                .showImageForEmptyUri(R.drawable.wellebex_app_big_image_null)
                .showImageOnFail(R.drawable.wellebex_app_big_image_null).cacheInMemory(true)
                .cacheOnDisk(true).build());
        // The image is displayed before this check, so a map without areas is still shown but has
        // no clickable parts and no listener.
        if (Handler_String.isBlank(data.getURL()) || data.getAreaInfo() == null ||
            data.getAreaInfo().size() <= 0) {
            // 啥都不干 错误
        }
        else {
            // The list is kept in full, including the entries skipped below, because
            // onHosGraphClicked passes this whole list on as the building selector's data.
            hosNaviBuilds = new ArrayList<HosNaviAreaRes>(data.getAreaInfo());
            // 拼装图上区域
            List<HosGraphPartData> mDataList = new ArrayList<HosGraphPartData>();
            HosNaviAreaRes areaData = null;
            for (int i = 0; i < data.getAreaInfo().size(); i++) {
                areaData = data.getAreaInfo().get(i);
                // Entries that are null or lack an id are not turned into map parts, so the part
                // list can be shorter than hosNaviBuilds.
                if (areaData != null && areaData.getHotAreaId() != null) {
                    mDataList.add(HosGraphPartData.fromString(
                        areaData.getHotAreaId(),
                        areaData.getHosHotAreaName(),
                        areaData.getAreaValue()));
                }
            }
            naviGraphView.setDataList(mDataList);
            // The listener is registered only here, after a response that carried areas.
            naviGraphView.setListener(this);
        }

    }

    /**
     * 失败处理事件
     */
    private void doFailEvent() {
        endProgress();
        // Retry reruns the full request with the same district id.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getHosGraphData();
            }
        });
    }

    // -- 按钮点击事件 ------------------------------------------------
    /**
     * 科室位置 按钮点击事件
     */
    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BaseJSONObject param = new BaseJSONObject();
            // The district id is passed on even when it is 0.
            param.put("hosDistrictId", hosAreaId);
            openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSOFFLOC_V1.val(), param);
            return false;
        }
    };

    // -- 点击区域事件 --------------------------------------------------
    @Override
    public void onHosGraphClicked(long graphPartId, String graphName) {
        // The extras use the keys that HosBuildActivity reads: buildList, buildName and buildId. A
        // part id of 0 would make that screen skip its floor request.
        Intent intent = new Intent(HosNaviActionContants.ACTION_HOSNAVI_HOSBUILD_V1.val());
        intent.setPackage(getPackageName());
        intent.putParcelableArrayListExtra("buildList", hosNaviBuilds);
        intent.putExtra("buildName", graphName);
        intent.putExtra("buildId", graphPartId);
        startActivity(intent);
    }

}
