/*
 * Hosts department and doctor navigation inside one container. initLayout requests the area list;
 * with zero or one area the page adds a search menu and requests department categories for that
 * area, otherwise it retitles itself and shows the area list fragment. The category result chooses
 * between a plain department list fragment and a category list fragment, and both receive
 * hosAreaId. Fragments are created from class names stored in string resources. Selections come
 * back through the two listener callbacks, which open further pages with hosIntroIsNavi set.
 */
package com.wellebex.hosinfo.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.v1.listener.IDistrictSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.office.v1.listener.IOfficeListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室介绍、医生列表页面
 */
public class HosOffDocActivity extends WellebexBaseActivity implements
        IDistrictSelectListener, IOfficeListListener {

    @InjectView
    /** 顶部toolbar */
    private Toolbar wellebexToolBar;

    /** Fragment管理器 */
    private FragmentManager fragmentManager;
    /** 院区id */
    private long hosAreaId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_info_district_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);// 自定义标题栏

        // The title starts as the department list name and is replaced only when several areas
        // have to be chosen from.
        setTitle(R.string.wellebex_intro_hosofflist_name);

        initWholeView(R.id.hosDistrictContainer, null);// 数据全局展示

        // Everything else on the page waits for the result of the area request.
        loadHosAreaList();
    }

    /**
     * 请求院区列表
     */
    private void loadHosAreaList() {
        startProgress();
        HosRequestManager.getHosAreaListRes(HosOffDocActivity.this,
                new IHttpRequestListener<HosAreaListRes>() {
                    @Override
                    public void onSuccess(HosAreaListRes baseData,
                            List<HosAreaListRes> listData, String htmlData) {
                        endProgress();
                        setViewByStatus(SUCCESS_VIEW);
                        // A single area's id is kept in hosAreaId for the category request and the
                        // office callback; with no areas it stays 0, which loadOffCategory sends
                        // as null.
                        if (Handler_Verify.isListTNull(listData)
                                || listData.size() == 1) {
                            // 只有一个院区时直接取其院区id
                            if (listData != null && listData.size() == 1) {
                                hosAreaId = listData.get(0).getHosDistId();
                            }
                            // The search menu is added only on this branch, so a page showing the
                            // area list has no search button.
                            initSearchBtn();

                            // 数据加载，初始化显示科室分类列表
                            loadOffCategory();
                        } else {
                            setTitle(R.string.wellebex_intro_district_name);
                            Bundle bundle = new Bundle();
                            // The list is copied into an ArrayList because putParcelableArrayList
                            // requires that type, while listData is declared only as a List.
                            bundle.putParcelableArrayList("hosAreaList",
                                    new ArrayList<HosAreaListRes>(listData));
                            initFragment(
                                    R.id.hosDistrictContainer,
                                    R.string.wellebex_hosinfo_districtlist_fragment,
                                    bundle);
                        }

                    }

                    @Override
                    public void onFail(String msgHeader, String msgContent) {
                        endProgress();
                        // The failure view retries the area request, which runs the whole
                        // branching again.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(
                                new OnClickEffectiveListener() {
                                    @Override
                                    public void onClickEffective(View v) {// 重新加载院区
                                        loadHosAreaList();
                                    }
                                });
                    }
                });
    }

    /**
     * 初始化查找按钮
     */
    private void initSearchBtn() {
        /******* 页面加搜索按钮 *******/
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_search);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the search item is consumed; any other item returns false.
                boolean result = false;
                if (item.getItemId() == R.id.toolbarSearchBtn) {
                    openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1
                            .val());
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * 数据加载，初始化显示科室分类列表
     */
    private void loadOffCategory() {
        startProgress();
        HosRequestManager.getOffCategoryRes(HosOffDocActivity.this,
                hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId,
                new IHttpRequestListener<HosOffCategoryRes>() {
                    @Override
                    public void onSuccess(HosOffCategoryRes baseData,
                            List<HosOffCategoryRes> listData, String htmlData) {
                        endProgress();
                        setViewByStatus(SUCCESS_VIEW);
                        // 将院区ID传给fragment
                        Bundle bundle = new Bundle();
                        // The same hosAreaId is passed to whichever fragment is chosen below.
                        bundle.putLong("hosAreaId", hosAreaId);

                        // With zero or one category the category step is skipped and the
                        // department list shows directly; two or more categories show the category
                        // list first.
                        if (Handler_Verify.isListTNull(listData)
                                || listData.size() <= 1) {// 科室分类不超过一个，直接展示科室列表
                            initFragment(
                                    R.id.hosDistrictContainer,
                                    R.string.wellebex_hosinfo_offlist_fragment,
                                    bundle);
                        } else {// 如果后台返回科室分类多于一个，展示分类列表
                            initFragment(
                                    R.id.hosDistrictContainer,
                                    R.string.wellebex_hosinfo_offcatelist_fragment,
                                    bundle);
                        }
                    }

                    @Override
                    public void onFail(String msgHeader, String msgContent) {
                        endProgress();
                        setViewByStatus(FAIL_VIEW).setOnClickListener(
                                new OnClickEffectiveListener() {
                                    @Override
                                    public void onClickEffective(View v) {// 重新加载科室分类
                                        loadOffCategory();
                                    }
                                });
                    }
                });
    }

    @Override
    /**
     * 选择院区
     */
    public void onSelectDistriceInfo(HosAreaListRes hosAreaInfo) {
        // The chosen area opens the department list action with that area's id, and hosIntroIsNavi
        // true marks the page as reached from a list.
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosIntroIsNavi", true);
        params.put("hosAreaId", hosAreaInfo.getHosDistId());
        openNewActivity(
                HosIntroActionContants.ACTION_HOSINFO_HOSOFFLIST_V1.val(),
                params);

    }

    @Override
    /**
     * 选择科室
     */
    public void onSelectOfficeInfo(HosOffListRes officeItem) {
        // The doctor list gets the selected department's id plus this page's hosAreaId; that value
        // is set only when the area list had exactly one entry, and otherwise stays 0.
        BaseJSONObject params = new BaseJSONObject();
        params.put("hosIntroIsNavi", true);
        params.put("sectionId", officeItem.getSectId());
        params.put("hosAreaId", hosAreaId);
        openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1
                .val(), params);
    }

    /**
     * 透传数据，将数据透传给子fragment
     *
     * @param layoutId 容器布局id
     * @param classes fragment类名的字符串资源id
     * @param args 传给fragment的参数
     */
    private void initFragment(int layoutId, int classes, Bundle args) {
        try {
            // 获取具体fragment类名
            String fName = getResources().getString(classes);
            // 获取fragment管理器
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // 创建fragment对象
            Fragment fragment = (Fragment) Class.forName(fName).newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            // 显示fragment
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            // commitAllowingStateLoss lets the commit run even after state has been saved, which
            // can happen because this is reached from network callbacks; such a transaction may be
            // lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure to resolve, create or commit the fragment is only logged, leaving the
            // container without a fragment.
            Ioc.getIoc().getLogger().e(e);
        }
    }

}
