/*
 * Hosts the guide screen as tabbed pages. Tab titles and fragment class names come from two
 * parallel string-array resources, and the adapter creates each page's fragment by reflection,
 * passing its tab index as "iguideTabPosition". Each page selection posts an IguideTabInitEvent
 * with that index over EventBus. selectBodyPart opens the self-check screen with the chosen body
 * part.
 */
package com.wellebex.iguide.v1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.iguide.v1.event.IguideTabInitEvent;
import com.wellebex.iguide.v1.listener.IBodyPartSelectListener;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

/**
 * 智能导诊
 */
public class IguideActivity extends WellebexBaseActivity implements IBodyPartSelectListener {
    /**
     * 初始Tab索引
     */
    private static final int INIT_POSITION = 0;
    /**
     * Toolbar
     */
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private PagerSlidingTabStrip iguideTabIndicator;

    @InjectView
    private JazzyViewPager iguideViewPager;

    /**
     * 标题信息
     */
    private String[] tabTitles;
    /**
     * tab界面
     */
    private String[] tabFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_v1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        // The pager is built only when both arrays load, are non-empty and have the same length.
        if (initTabDatas()) {

            initViewPager();
        }
    }

    @Override
    public void selectBodyPart(long bodyPartId, String bodyPartName, int sex) {

        // These keys match those that SelfCheckActivity.getInitData reads: bodyPartId,
        // bodyPartName and mSex.
        BaseJSONObject bundle = new BaseJSONObject();
        bundle.put("bodyPartId", bodyPartId);
        bundle.put("bodyPartName", bodyPartName);
        bundle.put("mSex", sex);
        openNewActivity(IguideActionContants.ACTION_IGUIDE_SELFCHECK_V1.val(), bundle);

    }

    /**
     * 初始化数据
     */
    private boolean initTabDatas() {

        // A resource failure is logged and leaves the arrays null, which the checks below turn
        // into false.
        try {

            tabTitles = getResources().getStringArray(R.array.wellebex_iguide_tab_titles);
            tabFragments = getResources().getStringArray(R.array.wellebex_iguide_tab_fragments);

        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        if (tabTitles == null || tabTitles.length == 0) {
            return false;
        }

        if (tabFragments == null || tabFragments.length == 0) {
            return false;
        }

        // getItem indexes tabFragments with positions counted from tabTitles, so a length mismatch
        // would break the lookup.
        if (tabTitles.length != tabFragments.length) {
            return false;
        }

        return true;
    }

    private void initViewPager() {

        iguideViewPager.setFadeEnabled(true);
        iguideViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        iguideViewPager.setPageMargin(30);
        iguideViewPager.setAdapter(new IguideFragmentAdapter(getSupportFragmentManager()));
        // The offscreen limit equals the tab count, so every page stays attached and all fragments
        // are created during the first layout.
        iguideViewPager.setOffscreenPageLimit(tabTitles.length);
        iguideTabIndicator.setViewPager(iguideViewPager);
        iguideTabIndicator.setSelectedTextColorResource(R.color.wellebex_app_color_title_primary);
        iguideTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Fragments learn which tab became visible through this event, carrying the
                // selected index.
                EventBus.getDefault().post(new IguideTabInitEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        iguideTabIndicator.setCurrentItem(INIT_POSITION);
    }

    /**
     * 通过反射获取Fragment实例
     */
    private Fragment getFragment(String fragmentClass) {

        Fragment fragment = null;

        try {

            // The class must be a Fragment with a public no-argument constructor; any failure is
            // logged and null is returned.
            fragment = (Fragment) Class.forName(fragmentClass).newInstance();

        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        return fragment;
    }

    private class IguideFragmentAdapter extends FragmentPagerAdapter {

        public IguideFragmentAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = getFragment(tabFragments[position]);

            Bundle bundle = new Bundle();
            bundle.putInt("iguideTabPosition", position);
            fragment.setArguments(bundle);

            // Creating the last page marks the end of the first creation pass. Tab 0's event is
            // posted 50 ms later so it arrives after that pass, because starting on tab 0 fires no
            // page-selected callback.
            if (position == getCount() - 1) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        EventBus.getDefault().post(new IguideTabInitEvent(0));
                    }
                }, 50);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {

            return tabTitles.length;
        }

        /**
         * JazzyViewPager may wrap a page in an OutlineContainer, so the fragment's view is
         * compared with the container's first child. Otherwise the view itself is compared, and a
         * null object never matches.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {

            boolean result = true;

            if (view instanceof OutlineContainer && object != null) {

                if (((OutlineContainer) view).getChildAt(0) != (((Fragment) object).getView())) {
                    result = false;
                }
            } else if (object != null) {

                if (((Fragment) object).getView() != view) {
                    result = false;
                }
            } else {

                result = false;
            }

            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            Object obj = super.instantiateItem(container, position);
            // Records the page object per position so that destroyItem can later find its view
            // through findViewFromObject.
            iguideViewPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Only the page view is removed from the container; super is not called, so the
            // fragment itself is not detached here.
            container.removeView(iguideViewPager.findViewFromObject(position));
        }

    }
}
