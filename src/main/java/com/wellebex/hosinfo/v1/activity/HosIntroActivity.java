/*
 * Shows a hospital's introduction and sends its three buttons on to further pages. initLayout
 * requests the introduction, and doSuccessEvent fills in the picture, name, grade and HTML
 * summary. It then stores the result in hosData and only after that attaches viewOnClickListener,
 * so no button acts before the data arrives. The first button forwards hosData to a detail page.
 * The other two set introType and go through selectHosArea, which either opens the department or
 * doctor list for a single area or hands the full area list to a selection page; that list is
 * fetched on the first such click and reused afterwards.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosIntroDetailRes;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院简介页面
 */
public class HosIntroActivity extends WellebexBaseActivity {

    @InjectView
    /** 顶部toolbar */
    private Toolbar wellebexToolBar;
    @InjectView
    /** 展示医院图片 */
    private ImageView hInfoIvLogo;
    @InjectView
    /** 医院名称 */
    private CustomTextView hInfoTvName;
    @InjectView
    /** 医院等级 */
    private CustomTextView hInfoTvGrade;
    @InjectView
    /** 医院简介 */
    private CustomTextView hInfoTvIntro;
    @InjectView
    /** 医院风采 */
    private View hInfoHosBtn;
    @InjectView
    /** 科室介绍 */
    private View hInfoOffBtn;
    @InjectView
    /** 医生列表 */
    private View hInfoDocBtn;

    /** 院区列表 */
    private ArrayList<HosAreaListRes> hosAreaList = null;
    /** 页面类型 */
    private int introType = -1;
    /** 医院简介数据 */
    private HosIntroDetailRes hosData;

    /** 监听 */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // The detail button passes the whole hosData parcel under "hosIntroDetailRes"; hosData
            // is assigned before the listeners are attached, so it is already set when this runs.
            if (view.getId() == R.id.hInfoHosBtn) {// 医院风采
                // 跳转到医院风采页面
                Intent intent = new Intent(
                        HosIntroActionContants.ACTION_HOSINFO_HOSDETAIL_V1
                                .val());
                // setPackage limits the implicit action intent to this app's own package, so only
                // a component inside the app can receive it.
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                bundle.putParcelable("hosIntroDetailRes", hosData);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (view.getId() == R.id.hInfoOffBtn
                    || view.getId() == R.id.hInfoDocBtn) {// 科室、专家介绍
                // introType records which list the chosen area leads to, 1 for departments and 2
                // for doctors; selectHosArea reads it, possibly later, once the asynchronous area
                // request returns.
                if (view.getId() == R.id.hInfoOffBtn) {
                    introType = 1;
                } else if (view.getId() == R.id.hInfoDocBtn) {
                    introType = 2;
                }
                // A null list means no area request has succeeded yet; after any success the list
                // is non-null, even when empty, so later clicks skip the network.
                if (hosAreaList == null) {
                    loadHosAreaList();
                } else {
                    selectHosArea();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_info_intro_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);// 自定义标题栏
        initWholeView(R.id.wellebexWholeView, null);// 数据全局展示
        // 请求简介数据
        getHosIntroHttp();
    }

    /**
     * 请求院区列表
     */
    private void loadHosAreaList() {
        // The dialog is dismissed in both callbacks, success and failure, so it does not stay up
        // after the request ends.
        showProgressDialog(HosIntroActivity.this);
        HosRequestManager.getHosAreaListRes(HosIntroActivity.this,
                new IHttpRequestListener<HosAreaListRes>() {
                    @Override
                    public void onSuccess(HosAreaListRes baseData,
                            List<HosAreaListRes> listData, String htmlData) {
                        cancelProgressDialog();
                        // The existing list is reused when present; a null listData leaves it
                        // empty but non-null, which selectHosArea then treats as zero areas.
                        if (hosAreaList == null) {
                            hosAreaList = new ArrayList<HosAreaListRes>();
                        } else {
                            hosAreaList.clear();
                        }
                        if (listData != null) {
                            hosAreaList.addAll(listData);
                        }
                        selectHosArea();
                    }

                    @Override
                    public void onFail(String msgHeader, String msgContent) {
                        cancelProgressDialog();
                        // On failure hosAreaList keeps its previous value, so if it was still null
                        // the next click sends the request again.
                        ToastUtil.showCustomToast(getApplicationContext(),
                                msgContent);
                    }
                });
    }

    /**
     * 请求医院简介详情数据
     */
    private void getHosIntroHttp() {
        startProgress();
        HosRequestManager.getHosIntroRes(HosIntroActivity.this,
                new IHttpRequestListener<HosIntroDetailRes>() {
                    @Override
                    public void onSuccess(HosIntroDetailRes baseData,
                            List<HosIntroDetailRes> listData, String htmlData) {
                        // A null body counts as empty rather than failed: the empty view is shown
                        // and no retry click is attached, unlike doFailEvent.
                        if (baseData != null) {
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
     * 根据院区列表数量，进行页面跳转处理
     */
    private void selectHosArea() {
        // Zero or one area skips the selection page: with one area whose id is 7, the list page
        // gets hosAreaId 7, and with no areas hosAreaId stays 0.
        if (Handler_Verify.isListTNull(hosAreaList) || hosAreaList.size() == 1) {// 院区只有1个，直接跳转
            long hosAreaId = 0;
            if (hosAreaList != null && hosAreaList.size() == 1) {
                hosAreaId = hosAreaList.get(0).getHosDistId();
            }
            // introType is still -1 only if no list button has set it; in that case nothing is
            // opened.
            if (introType != -1) {
                BaseJSONObject parmas = new BaseJSONObject();
                parmas.put("hosAreaId", hosAreaId);
                if (introType == 1) {
                    openNewActivity(
                            HosIntroActionContants.ACTION_HOSINFO_HOSOFFLIST_V1
                                    .val(), parmas);
                } else if (introType == 2) {
                    openNewActivity(
                            HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1
                                    .val(), parmas);
                }
            }
        } else {// 展示全部院区列表，选择院区
            // With two or more areas, the selection page gets introType, so it knows which list to
            // open next, together with the full area list.
            Intent intent = new Intent(
                    HosIntroActionContants.ACTION_HOSINFO_HOSDISTRICT_V1.val());
            intent.setPackage(getPackageName());
            intent.putExtra("hosIntroSelectType", introType);
            intent.putParcelableArrayListExtra("hosAreaList", hosAreaList);
            startActivity(intent);
        }
    }

    /**
     * 成功获取数据
     *
     * @param data
     *            数据内容
     */
    private void doSuccessEvent(HosIntroDetailRes data) {
        // 结束请求更新进度
        endProgress();
        // 数据展示
        setViewByStatus(SUCCESS_VIEW);

        // hosData is stored before the listeners are attached below, so the detail button always
        // forwards loaded data.
        this.hosData = data;
        // 加载医院图片
        ImageLoader.getInstance().displayImage(data.getPicId(), hInfoIvLogo,
                // 图片加载配置(本页面图片设置为默认 RGB_565 加载，占用内存小)
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.NONE)
                        .showImageOnLoading(
                                R.drawable.wellebex_app_big_image_loading)
                        .showImageForEmptyUri(
                                R.drawable.wellebex_app_big_image_null)
                        .showImageOnFail(R.drawable.wellebex_app_big_image_null)
                        .cacheInMemory(true).cacheOnDisk(true).build());
        hInfoTvName.setText(data.getName());
        hInfoTvGrade.setText(data.getNature());
        hInfoTvIntro.setHtmlText(data.getSummary());
        // The listeners are attached only after a successful load, so the buttons do nothing while
        // loading, on an empty result or on failure.
        hInfoHosBtn.setOnClickListener(viewOnClickListener);
        hInfoOffBtn.setOnClickListener(viewOnClickListener);
        hInfoDocBtn.setOnClickListener(viewOnClickListener);
    }

    /**
     * 获取数据失败
     */
    private void doFailEvent() {
        // 获取数据失败结束进度条
        endProgress();
        // 获取数据失败数据展示
        setViewByStatus(FAIL_VIEW).setOnClickListener(
                new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getHosIntroHttp();
                    }
                });
    }

}
