/*
 * Shows the floor plan image of one building, with a spinner to switch between its floors. The
 * building name and floor list come from the floor list screen as intent extras, or from the saved
 * bundle after recreation. If the name is blank or the list is empty, nothing beyond the toolbar
 * is set up. Otherwise the spinner is filled with floor names and the first floor's plan is
 * loaded, and each later selection loads that floor's plan. Progress and the success or failure
 * view follow the image loader's callbacks.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.hos.HosNaviFloorRes;
import com.wellebex.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 医院导航 大楼楼层平门图 界面
 */
public class HosGraphActivity extends WellebexBaseActivity implements CustomSpinnper.OnItemSeletedListener {
    /**
     * 大楼名称
     */
    private String buildName;
    /**
     * 楼层列表
     */
    private ArrayList<HosNaviFloorRes> floorGraphs;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomSpinnper hNaviFloorSpinnerView;
    @InjectView
    private PhotoView hNaviFloorGraphView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_graph_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        /**
         * menu
         */
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);
        initWholeView(R.id.hNaviFloorGraphView, null, 0, true);
        if (getInitData()) {
            initFloorSpinnerView();
        }
    }

    /**
     * 获取初始化数据
     * 
     * @return true为正常
     */
    private boolean getInitData() {
        boolean isState = false;
        Intent intent = getIntent();
        if (intent != null) {
            /* 取出大楼名称及楼层列表 */
            buildName = intent.getStringExtra("buildName");
            floorGraphs = intent.getParcelableArrayListExtra("buildFloors");
        }
        // Both extras are needed. A blank name, or a null or empty floor list, leaves isState
        // false, so the title is not set and neither the spinner nor the image is set up.
        if (Handler_String.isBlank(buildName) || Handler_Verify.isListTNull(floorGraphs)) {
            isState = false;
        }
        else {
            setTitle(buildName);
            isState = true;
        }
        return isState;
    }

    /**
     * 初始化楼层选择器
     */
    private void initFloorSpinnerView() {
        // The spinner labels come from getFloorNames in list order, because onItemSeleted uses the
        // selected position directly as an index into floorGraphs.
        hNaviFloorSpinnerView.setAdapter(new ArrayAdapter<String>(
            this, R.layout.wellebex_item_hos_navi_floor_v1, HosNaviFloorRes.getFloorNames(floorGraphs)));
        hNaviFloorSpinnerView.setOnItemClickListener(this);
        // Index 0 exists because both callers only reach this point after checking that the list
        // is non-empty. The first floor's plan is shown before any selection is made.
        loadFloorGraph(floorGraphs.get(0).getPlan());
    }

    /**
     * 加载楼层导航图
     * 
     * @param graphUrl
     *            导航图地址
     */
    private void loadFloorGraph(String graphUrl) {
        // Each load drives the screen state: a started load shows progress, a completed load
        // switches to the success view, and a failed or cancelled load switches to the fail view.
        // Selecting another floor starts a new load into the same view.
        ImageLoader.getInstance().displayImage(graphUrl, hNaviFloorGraphView, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                endProgress();
                setViewByStatus(FAIL_VIEW);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                endProgress();
                setViewByStatus(FAIL_VIEW);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                startProgress();
            }
        });
    }

    // -- 按钮点击事件 -------------------------------------------------

    /**
     * 首页 按钮点击事件
     */
    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            openHomeActivity();
            return false;
        }
    };

    // -- 滚动事件 ----------------------------------------------------------

    /**
     * 滚动选择事件
     */
    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
        loadFloorGraph(floorGraphs.get(position).getPlan());
    }

    /**
     * 为保证页面在后台被强制回收之后能够进行还原, 需要将相关内容进行保存
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same two values the intent supplied, under the same keys, so that initBundle
        // can repeat getInitData's check.
        outState.putString("buildName", buildName);
        outState.putParcelableArrayList("buildFloors", floorGraphs);
        super.onSaveInstanceState(outState);
    }

    /**
     * 为保证页面在后台被强制回收之后能够进行还原, 需要将相关内容进行还原
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        buildName = savedInstanceState.getString("buildName");
        floorGraphs = savedInstanceState.getParcelableArrayList("buildFloors");
        // Applies the same validity rule as getInitData. When the restored data is incomplete, the
        // screen is left without a title, spinner or plan.
        if (Handler_String.isBlank(buildName) || Handler_Verify.isListTNull(floorGraphs)) {
            // 错误，啥都不干
        }
        else {
            setTitle(buildName);
            initFloorSpinnerView();
        }
    }

}
