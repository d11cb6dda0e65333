/*
 * Shows the floor list of one hospital building, lets the user switch to another building, and
 * opens the floor plan screen. The building id, name and building list arrive as intent extras, or
 * from the saved bundle after the screen is recreated. A nonzero id triggers getFloorInfo, which
 * requests that building's floors over HTTP. While a request runs, the plan button is hidden and
 * the building selector is disabled. Success fills the list and keeps a copy of the floors for the
 * plan screen; an empty result or a failure switches the base view state, and a failure also
 * offers tap-to-retry. Picking another building in the selector reruns the same fetch with the new
 * id.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosnavi.v1.view.CustomHosNaviBuildView;
import com.wellebex.hosnavi.v1.viewholder.BuildFloorListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosNaviAreaRes;
import com.wellebex.netbus.v1.response.hos.HosNaviFloorRes;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelClickedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院导航， 大楼楼层列表界面
 */
public class HosBuildActivity extends WellebexBaseActivity {
    /**
     * 大楼编号
     */
    private long buildId;
    /**
     * 大楼名称
     */
    private String buildName;
    /**
     * 大楼列表
     */
    private ArrayList<HosNaviAreaRes> hosNaviBuilds;
    /**
     * 大楼楼层列表
     */
    private ArrayList<HosNaviFloorRes> hosNaviFloors;

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 大楼导航图标 按钮
     */
    private ActionMenuItemView toolBarGraphBtn;
    @InjectView
    private ListView hFloorListView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_floor_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.hFloorListView, null);
        /**
         * menu
         */
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_floorgraph);
        // The menu must be inflated before this lookup, or nothing is found. getFloorInfo and
        // doSuccessEvent later change this view's visibility without a null check.
        toolBarGraphBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarFloorGraphBtn);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);
        // getInitData returns false when no building id arrived (id 0). In that case neither the
        // selector nor any request is set up; only the title is set.
        if (getInitData()) {
            /**
             * 设置大楼选择符
             */
            if (toolBarTitleView != null && hosNaviBuilds != null && hosNaviBuilds.size() > 1) {
                CustomHosNaviBuildView hosNaviBuildView =
                    new CustomHosNaviBuildView(this, toolBarTitleView, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                            // The click position is used directly as an index into hosNaviBuilds,
                            // so the labels built by parseData must keep the list's order.
                            // Positions outside the list are ignored.
                            if (position >= 0 && position < hosNaviBuilds.size()) {
                                HosNaviAreaRes tmp = hosNaviBuilds.get(position);
                                // Choosing the building already shown is ignored, so no duplicate
                                // request is sent. For a new building, both id and name are
                                // updated before the fetch, so the plan screen later receives the
                                // matching name.
                                if (tmp != null &&
                                    tmp.getHotAreaId() != buildId) {
                                    buildId = tmp.getHotAreaId();
                                    buildName = tmp.getHosHotAreaName();
                                    getFloorInfo(buildId);
                                }
                            }
                        }
                    });
                hosNaviBuildView.setAdapter(new ArrayAdapter<String>(this,
                    R.layout.wellebex_item_hos_navi_build_spinner_v1, HosNaviAreaRes.parseData(hosNaviBuilds)));
                hosNaviBuildView.attach(wellebexToolBar);
            }
            /**
             * 获取楼层列表
             */
            getFloorInfo(buildId);
        }
    }

    /**
     * 大楼导航图 按钮点击事件
     */
    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Opens the floor plan screen through an implicit action limited to this app's
            // package. It passes the floors of the building currently shown and that building's
            // name; HosGraphActivity requires the list to be non-empty and the name non-blank. The
            // button is only made visible after a successful load, so the floor list is set by the
            // time it can be clicked.
            Intent intent = new Intent(HosNaviActionContants.ACTION_HOSNAVI_HOSGRAPH_V1.val());
            intent.setPackage(getPackageName());
            intent.putParcelableArrayListExtra("buildFloors", hosNaviFloors);
            intent.putExtra("buildName", buildName);
            startActivity(intent);
            return false;
        }
    };

    /**
     * 获取初始化数据
     * 
     * @return true为正常
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            /* 取出大楼编号 */
            buildId = intent.getLongExtra("buildId", 0);
            buildName = intent.getStringExtra("buildName");
            hosNaviBuilds = intent.getParcelableArrayListExtra("buildList");
        }
        // The title is set even when the id is missing, so a screen opened without a building id
        // still shows the name that was passed.
        setTitle(buildName);
        // 0 is the default given to getLongExtra, so a missing extra and an explicit 0 both count
        // as no building.
        return buildId != 0;
    }

    /**
     * 获取楼层数据
     * 
     * @param buildId
     *            大楼编号
     */
    private void getFloorInfo(long buildId) {
        startProgress();
        // The plan button stays hidden and the selector disabled for the whole request. This stops
        // the user from opening the plan with the previous building's floors or starting a second
        // request. Both callbacks re-enable the selector, but only doSuccessEvent shows the button
        // again.
        toolBarGraphBtn.setVisibility(View.GONE);
        if (toolBarTitleView != null) {
            toolBarTitleView.setEnabled(false);
        }
        HosRequestManager.getHosNaviFloorsRes(this, buildId, new IHttpRequestListener<HosNaviFloorRes>() {
            @Override
            public void onSuccess(HosNaviFloorRes data, List<HosNaviFloorRes> dataList,
                String html) {
                if (toolBarTitleView != null) {
                    toolBarTitleView.setEnabled(true);
                }
                // A null or empty list counts as no floors. The empty view is shown and the plan
                // button stays hidden, so hosNaviFloors keeps the previous building's data but
                // cannot be opened.
                if (!Handler_Verify.isListTNull(dataList)) {
                    doSuccessEvent(dataList);
                }
                else {
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                if (toolBarTitleView != null) {
                    toolBarTitleView.setEnabled(true);
                }
                doFailEvent();
            }
        });
    }

    /**
     * 楼层数据获取成功处理事件
     */
    private void doSuccessEvent(List<HosNaviFloorRes> dataList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // 大楼导航图显示
        toolBarGraphBtn.setVisibility(View.VISIBLE);
        // The floors are copied into an ArrayList because putParcelableArrayListExtra takes that
        // type. Each successful load replaces the previous building's copy.
        hosNaviFloors = new ArrayList<HosNaviFloorRes>(dataList);
        // 设置适配器内容
        @SuppressWarnings({ "unchecked", "rawtypes" })
        ListViewDataAdapter<HosNaviFloorRes> mAdapter = new ListViewDataAdapter();
        // Every row uses the same holder type, so the position argument is not needed.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<HosNaviFloorRes>() {
            @Override
            public ViewHolderBase<HosNaviFloorRes> createViewHolder(int position) {
                return new BuildFloorListViewHolder();
            }
        });
        mAdapter.addDataList(dataList);
        // A new adapter is set on each load, which replaces the rows of the previously selected
        // building.
        hFloorListView.setAdapter(mAdapter);
    }

    /**
     * 楼层数据获取失败处理事件
     */
    private void doFailEvent() {
        endProgress();
        // The retry click reads the buildId field when it fires, so it refetches whichever
        // building was selected last.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getFloorInfo(buildId);
            }
        });
    }

    /** 单击选中对应项 */
    OnWheelClickedListener wheelClickListener = new OnWheelClickedListener() {
        @Override
        public void onItemClicked(AbstractWheel wheel, int itemIndex) {
            wheel.playSoundEffect(SoundEffectConstants.CLICK);
            wheel.setCurrentItem(itemIndex, true);
        }
    };

    /**
     * 滑动结束重设文本样式
     */
    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
                ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
                if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                    String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                    resetTextView(currentText, mAdapter);
                }
            }
        }
    };

    /** 设置字体大小 */
    OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            if (wheel.getViewAdapter() instanceof ArrayWheelAdapter) {
                ArrayWheelAdapter<CharSequence> mAdapter = (ArrayWheelAdapter<CharSequence>) wheel.getViewAdapter();
                if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                    String currentText = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                    resetTextView(currentText, mAdapter);
                }
            }
        }
    };

    /**
     * 重新设定文本视图
     */
    private void resetTextView(String curriteItemText, AbstractWheelTextAdapter adapter) {
        ArrayList<TextView> arrayList = adapter.getCacheViewList();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textview = arrayList.get(i);
            String currentText = textview.getText().toString();
            if (curriteItemText.equals(currentText)) {
                if (adapter.getMaxSize() != 0) {
                    textview.setTextSize(adapter.getMaxSize());
                }
                if (adapter.getSelectedColor() != 0) {
                    textview.setTextColor(adapter.getSelectedColor());
                }
                if (adapter.isUseBoldText()) {
                    textview.getPaint().setFakeBoldText(true);
                }
            }
            else {
                if (adapter.getMinSize() != 0) {
                    textview.setTextSize(adapter.getMinSize());
                }
                if (adapter.getUnSelectedColor() != 0) {
                    textview.setTextColor(adapter.getUnSelectedColor());
                }
                textview.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * 为保证页面在后台被强制回收之后能够进行还原, 需要将相关内容进行保存
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The floor list is not saved here; initBundle requests it again from buildId instead. The
        // keys must therefore match the ones read back there, which are also the intent extra
        // names.
        outState.putLong("buildId", buildId);
        outState.putString("buildName", buildName);
        outState.putParcelableArrayList("buildList", hosNaviBuilds);
        super.onSaveInstanceState(outState);
    }

    /**
     * 为保证页面在后台被强制回收之后能够进行还原, 需要将相关内容进行还原
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the same three values as getInitData, using the same keys and the same rule
        // that 0 means no building. Floors are requested again only when the restored id is valid.
        buildId = savedInstanceState.getLong("buildId", 0);
        buildName = savedInstanceState.getString("buildName");
        hosNaviBuilds = savedInstanceState.getParcelableArrayList("buildList");
        setTitle(buildName);
        if (buildId != 0) {
            getFloorInfo(buildId);
        }
    }
}
