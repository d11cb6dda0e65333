/*
 * Shows one department's picture and HTML summary under its name. initLayout reads sectionId,
 * sectionName, hosAreaId and hosIntroIsNavi from the launching intent, and only a non-zero
 * sectionId lets it add the toolbar menu and request the details. The request callback shows the
 * empty view when neither a picture nor a summary is present; otherwise it fills the views and
 * retitles the page with the server's name. onSaveInstanceState and initBundle carry the name, id
 * and area id across recreation, so the details can be requested again.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffDetailRes;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 科室简介详情页面<br>
 * <b>功能描述：</b>科室详情包含三部分 展示科室的图片，科室名称和科室简介<br>
 */
public class HosOffDetActivity extends WellebexBaseActivity {

    @InjectView
    /** 顶部toolbar */
    private Toolbar wellebexToolBar;
    @InjectView
    /** 展示科室图片 */
    private ImageView hIntroIvOffLogo;
    @InjectView
    /** 展示科室简介 */
    private CustomTextView hIntroIvOffIntro;

    /** 科室id */
    private long offId = 0;
    /** 科室名称 */
    private String offName;
    /** 院区id */
    private long hosAreaId = 0;
    /** 是否由院区列表页面跳转而来 */
    private boolean isFromNavi = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_info_off_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);// 自定义标题栏
        // 设置高宽比
        hIntroIvOffLogo.getLayoutParams().height = (int) (PixValue.width() * 4 / 9.5);
        initWholeView(R.id.hosSvDeptDetail, null);// 数据全局展示
        // getInitData returns true only when sectionId is non-zero; otherwise the page stays
        // without a menu or a request.
        if (getInitData()) {// 页面初始化数据错误不处理
            initToolBarBtn();// toolbar按钮
            // 请求医院科室数据
            getDeptData();
        }
    }

    /**
     * 获取页面初始化参数
     *
     * @return 科室id有效时返回true
     */
    private boolean getInitData() {
        boolean isError = false;

        Intent intent = getIntent();
        // Missing extras leave the defaults: false, null, 0 and 0.
        if (intent != null) {
            /** 判断该页面是否由列表页面跳转而来,如果是，则该页面不显示到医生列表页面跳转按钮 */
            isFromNavi = intent.getBooleanExtra("hosIntroIsNavi", false);
            /** 获取科室名称 */
            offName = intent.getStringExtra("sectionName");
            /** 获取科室id */
            offId = intent.getLongExtra("sectionId", 0);
            /** 获取院区id */
            hosAreaId = intent.getLongExtra("hosAreaId", 0);
        }

        /** 标题栏设置 */
        if (!Handler_String.isBlank(offName)) {// 传递的科室名称为空不处理
            // The name from the intent is shown right away as the title; doSuccessEvent later
            // replaces it with the name from the response.
            setTitle(offName); // 新增科室名称
        }
        // 校验科室id
        if (offId != 0) {// 页面关键数据存在，页面可以工作
            // isError is set true here, and true is the value that lets initLayout go on.
            isError = true;
        }
        return isError;
    }

    /**
     * 跳转到科室简介详情页面初始化右上角按钮
     */
    private void initToolBarBtn() {
        // When opened with hosIntroIsNavi true, the doctor-list menu is not added.
        if (!isFromNavi) {// 非由院区列表进入，则展示菜单
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_offdoc);
            wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The doctor list gets this department's id and the area id, which is 0 when
                    // no area was passed.
                    if (offId != 0 && offName != null) {
                        BaseJSONObject params = new BaseJSONObject();
                        params.put("sectionId", offId);
                        params.put("hosAreaId", hosAreaId);
                        // 跳转到科室医生列表页面
                        openNewActivity(
                                HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1
                                        .val(), params);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 获取科室详情http请求
     */
    private void getDeptData() {
        startProgress();
        // The request is keyed on offId, so getInitData or initBundle must set it first.
        HosRequestManager.getOffDetailRes(HosOffDetActivity.this, offId,
                new IHttpRequestListener<HosOffDetailRes>() {
                    @Override
                    public void onSuccess(HosOffDetailRes baseData, List<HosOffDetailRes> listData, String htmlData) {
                        // A response with neither a summary nor a picture counts as empty: the
                        // empty view shows with no retry click, unlike onFail.
                        if (baseData != null && (!Handler_String.isBlank(baseData.getSectSummary()) || !Handler_String.isBlank(baseData.getSectPicId()))) {
                            doSuccessEvent(baseData);
                        } else {
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String msgHeader, String msgContent) {
                        doFailEvent();
                    }
                });
    }

    /**
     * 请求到科室数据，填充数据展示
     *
     * @param data 科室详情数据
     */
    protected void doSuccessEvent(HosOffDetailRes data) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);

        // 设置科室图片
        if (Handler_String.isBlank(data.getSectPicId())) {
            hIntroIvOffLogo.setVisibility(View.GONE);
        } else {
            hIntroIvOffLogo.setVisibility(View.VISIBLE);
            // EXACTLY has the loader decode to the view's target size, whose height initLayout
            // fixed.
            ImageLoader.getInstance().displayImage(
                    data.getSectPicId(),
                    hIntroIvOffLogo,
                    // 图片加载配置(本页面图片设置为默认 RGB_565 加载，占用内存小)
                    new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .showImageOnLoading(R.drawable.wellebex_app_big_image_loading)
                            .showImageForEmptyUri(R.drawable.wellebex_app_big_image_null)
                            .showImageOnFail(R.drawable.wellebex_app_big_image_null)
                            .cacheInMemory(true).cacheOnDisk(true).build());

        }

        // 设置科室简介
        if (Handler_String.isBlank(data.getSectSummary())) {
            hIntroIvOffIntro.setVisibility(View.GONE);
        } else {
            hIntroIvOffIntro.setHtmlText(data.getSectSummary());
        }

        // 科室名称
        setTitle(data.getSectName());
    }

    /**
     * 请求科室详细信息失败事件
     */
    protected void doFailEvent() {
        endProgress();

        // Tapping the failure view runs getDeptData again with the same offId.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {// 重新请求数据
                getDeptData();
            }
        });
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        offName = savedInstanceState.getString("sectionName");
        offId = savedInstanceState.getLong("sectionId", 0);
        hosAreaId = savedInstanceState.getLong("hosAreaId", 0);
        // Details are requested again only when both a non-blank name and a non-zero id were
        // restored.
        if (!Handler_String.isBlank(offName) && offId != 0) {
            setTitle(offName);
            getDeptData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These three keys are the ones initBundle reads back on recreation.
        outState.putString("sectionName", offName);
        outState.putLong("sectionId", offId);
        outState.putLong("hosAreaId", hosAreaId);
        super.onSaveInstanceState(outState);
    }

}
