/*
 * Loads the list of hospital districts and decides which fragment fills the hNaviHosContainer
 * container. When the list passes isListTNull and does not have exactly one entry, a district list
 * fragment receives the whole list. Otherwise the navigation main fragment opens with the single
 * entry's district id, or 0. Picking a district comes back through onSelectDistriceInfo, which
 * opens a new activity with the chosen id, and a failed load turns the fail view into a retry
 * button.
 */
package com.wellebex.hosnavi.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.v1.listener.IDistrictSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表选择顶层
 */

public class HosNaviActivity extends WellebexBaseActivity implements IDistrictSelectListener {

    // 当前Fragment容器
    private FragmentManager fragmentManager;
    // 顶部ToolBar
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.hNaviHosContainer, null);
        loadHosAreaList();
    }


    /**
     * 加载院区列表
     */
    private void loadHosAreaList() {
        // Progress starts here and ends on both the success and the fail path; a retry runs this
        // method again.
        startProgress();
        // 加载数据
        HosRequestManager.getHosAreaListRes(this, new IHttpRequestListener<HosAreaListRes>() {
            @Override
            public void onSuccess(HosAreaListRes data, List<HosAreaListRes> dataList, String html) {
                // Only the list argument is used; the single data object and html are ignored.
                doSuccessEvent(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                doFailEvent();
            }
        });
    }

    /**
     * 数据加载成功事件
     */
    private void doSuccessEvent(List<HosAreaListRes> dataList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);

        // 成功之后放置Fragment
        if (!Handler_Verify.isListTNull(dataList) && dataList.size() != 1) {
            // 如果区县超过一个，则进入列表选择页面
            setTitle(R.string.wellebex_navi_district_name);
            // Example: three districts go to the list fragment under key hosAreaList, copied into
            // an ArrayList because putParcelableArrayList takes one.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("hosAreaList", new ArrayList<>(dataList));
            initFragment(R.id.hNaviHosContainer, R.string.wellebex_hosnavi_districtlist_fragment, bundle);
        } else {
            // 如果只有一个区县,则自动选中那个位置，显示城市地图
            long hosAreaId = 0;
            // Example: a single entry with district id 7 passes 7; a null list leaves 0.
            if (dataList != null && dataList.size() == 1) {
                hosAreaId = dataList.get(0).getHosDistId();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("hosDistrictId", hosAreaId);
            initFragment(R.id.hNaviHosContainer, R.string.wellebex_hosnavi_navimain_fragment, bundle);
        }


    }

    /**
     * 区县选择完成
     *
     * @param hosAreaInfo 选中的区县信息
     */
    @Override
    public void onSelectDistriceInfo(HosAreaListRes hosAreaInfo) {
        BaseJSONObject param = new BaseJSONObject();
        // Same hosDistrictId key that HosNaviDetailActivity reads from its intent.
        param.put("hosDistrictId", hosAreaInfo.getHosDistId());
        openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSBACKUP_V1.val(), param);
    }

    /**
     * 数据加载失败事件
     */
    private void doFailEvent() {
        endProgress();
        // The fail view's click reloads the list.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 重新加载院区列表
                loadHosAreaList();
            }
        });
    }

    /**
     * 打开Fragment
     */
    private void initFragment(int layoutId, int fragmentClassResId, Bundle bundle) {
        try {
            // The fragment class name comes from a string resource and is instantiated by
            // reflection, so the class needs a public no-argument constructor; any failure is only
            // logged and the container is left as it was.
            String className = getResources().getString(fragmentClassResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The fragment was just created, so isAdded is always false and it always replaces
            // whatever the container already holds.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.replace(layoutId, fragment);
            }
            // commitAllowingStateLoss lets a commit issued from the network callback after the
            // state is saved go through instead of throwing, though the change may then be lost on
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }


}
