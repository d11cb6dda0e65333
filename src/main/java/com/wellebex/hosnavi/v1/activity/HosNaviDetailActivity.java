/*
 * Shows the navigation main fragment for one hospital district, using the same layout and
 * container id as the district list screen. The district id comes from the intent's hosDistrictId
 * extra, defaulting to 0, and is passed to the fragment in a bundle under the same key.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

/**
 * 主页
 */

public class HosNaviDetailActivity extends WellebexBaseActivity {

    // 当前Fragment容器
    private FragmentManager fragmentManager;
    // 顶部ToolBar
    @InjectView
    private Toolbar wellebexToolBar;

    // 院区ID
    private long hosAreaId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // getInitData always returns true, so the fragment is always added.
        if (getInitData()) {
            Bundle bundle = new Bundle();
            bundle.putLong("hosDistrictId", hosAreaId);
            initFragment(R.id.hNaviHosContainer, R.string.wellebex_hosnavi_navimain_fragment, bundle);
        }
    }

    /**
     * 获取初始化数据，院区ID缺省为0
     *
     * @return 始终返回true
     */
    private boolean getInitData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Becomes 0 when the extra is absent.
            hosAreaId = intent.getLongExtra("hosDistrictId", 0);
        }
        return true;
    }


    /**
     * 打开Fragment
     */
    private void initFragment(int layoutId, int fragmentClassResId, Bundle bundle) {
        try {
            String className = getResources().getString(fragmentClassResId);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Instantiated by reflection from the class name resource; any exception is logged and
            // no fragment is shown.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                // Unlike the list screen, this adds instead of replacing, so anything already in
                // the container stays beside the new fragment; a freshly created fragment is never
                // already added, so show is not reached.
                fragmentTransaction.add(layoutId, fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

}
