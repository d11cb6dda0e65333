/*
 * Shows the details of one hospital district fetched over the network, with three buttons that
 * open the map, inner-navigation and surroundings screens. initLayout reads the district id from
 * the arguments, shows progress and sends the request. A result with data fills the logo and text
 * fields and only then attaches the button listener. A null result shows the empty view, and a
 * failure shows a fail view whose click sends the request again. The click listener reads
 * hosDetailData, which is stored on success before the buttons receive that listener.
 */
package com.wellebex.hosnavi.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosNaviDetailRes;
import com.wellebex.ui.expandabletextview.ExpandableTextView;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 医院导航基础页
 */
public class HosNaviFragment extends WellebexBaseFragment {

    /**
     * 页面被创建后需要返回的UI布局资源Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hos_navi_main_v1;
    }

    @InjectView
    private LinearLayout hosNaviContainer;

    @InjectView
    private ImageView hosIvLogo;
    @InjectView
    private CustomTextView hosTvName;
    @InjectView
    private CustomTextView hosTvAddr;
    @InjectView
    private CustomTextView hosTvPhone;
    @InjectView
    private CustomTextView hosTvGrade;
    @InjectView
    private ExpandableTextView hosTvBus;
    @InjectView
    private View hosTvBusLabel;

    @InjectView
    private View naviMapBtn;
    @InjectView
    private View naviInnerBtn;
    @InjectView
    private View naviAroundBtn;

    /**
     * 0 means no district was given in the arguments; the request then sends null instead of 0.
     */
    private long hosAreaId = 0l;

    /**
     * Assigned only in doSuccessEvent, before the buttons get their listener, so the click handler
     * does not find it unset.
     */
    private HosNaviDetailRes hosDetailData;

    /**
     * 初始化控件布局
     */
    @Override
    protected void initLayout() {
        initWholeView(R.id.hosNaviWholeView, null);

        if (getInitData()) {
            getHosDetailInfos();
        }
    }

    /**
     * Always returns true, so initLayout always sends the request; missing arguments or a missing
     * key leave hosAreaId at 0.
     */
    private boolean getInitData() {
        Bundle budget = getArguments();
        if (budget != null) {
            hosAreaId = budget.getLong("hosDistrictId", 0l);
        }

        return true;
    }

    /**
     * 获取相关院区细节信息
     */
    private void getHosDetailInfos() {
        startProgress();
        // The ternary boxes the id, so a 0 id is passed as null rather than as the number 0.
        HosRequestManager.getHosNaviRes(
                mParent,
                hosAreaId == 0l ? null : hosAreaId,
                new IHttpRequestListener<HosNaviDetailRes>() {

                    @Override
                    public void onSuccess(HosNaviDetailRes data,
                                          List<HosNaviDetailRes> dataList, String html) {
                        // A successful call with no data counts as empty content, not as a
                        // failure, so no retry view is offered.
                        if (data != null) {
                            doSuccessEvent(data);
                        } else {
                            endProgress();
                            setViewByStatus(HosNaviFragment.this.EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errorMsg) {
                        doFailEvent();
                    }
                });
    }

    /**
     * 数据正常成功后填充页面
     *
     * @param data
     */
    private void doSuccessEvent(HosNaviDetailRes data) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);

        hosDetailData = data;
        // RGB_565 stores each pixel in 2 bytes instead of 4 with no alpha; an empty URI and a
        // failed load both show the same null placeholder.
        ImageLoader.getInstance().displayImage(
                data.getPicId(),
                hosIvLogo,
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.NONE)
                        .showImageOnLoading(R.drawable.wellebex_app_small_image_loading)
                        .showImageForEmptyUri(R.drawable.wellebex_app_small_image_null)
                        .showImageOnFail(R.drawable.wellebex_app_small_image_null)
                        .cacheInMemory(true)
                        .cacheOnDisk(true).build());

        hosTvName.setText(data.getName());
        hosTvAddr.setText(data.getAddr());
        hosTvPhone.setText(data.getTelNo());
        hosTvGrade.setText(data.getNature());

        // When the traffic text is blank, only its label is hidden and hosTvBus keeps whatever
        // text it already had.
        if (!Handler_String.isBlank(data.getTraffic())) {
            hosTvBus.setText(Handler_String.getHtmlStr(data.getTraffic()));
            hosTvBusLabel.setVisibility(View.VISIBLE);
        } else {
            hosTvBusLabel.setVisibility(View.GONE);
        }

        // 三个引导按钮事件
        naviMapBtn.setOnClickListener(viewOnClickListener);
        naviInnerBtn.setOnClickListener(viewOnClickListener);
        naviAroundBtn.setOnClickListener(viewOnClickListener);
    }

    /**
     * 点击事件监听定义
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // The map and surroundings buttons share the coordinates and name; only the map screen
            // also gets the city from getLocation.
            if (v.getId() == R.id.naviMapBtn || v.getId() == R.id.naviAroundBtn) {
                BaseJSONObject bundle = new BaseJSONObject();
                bundle.put("longitude", hosDetailData.getLongitude());
                bundle.put("latitude", hosDetailData.getLatitude());
                bundle.put("locName", hosDetailData.getName());
                if (v.getId() == R.id.naviMapBtn) {
                    bundle.put("hosCity", hosDetailData.getLocation());
                    mParent.openNewActivity(
                            HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_V1.val(),
                            bundle);
                } else if (v.getId() == R.id.naviAroundBtn) {
                    mParent.openNewActivity(
                            HosNaviActionContants.ACTION_HOSNAVI_HOSAROUND_V1.val(),
                            bundle);
                }
            } else if (v.getId() == R.id.naviInnerBtn) {
                // The inner screen gets only the district id, which may be 0 when none was passed
                // in.
                BaseJSONObject param = new BaseJSONObject();
                param.put("hosDistrictId", hosAreaId);
                mParent.openNewActivity(
                        HosNaviActionContants.ACTION_HOSNAVI_HOSINNER_V1.val(),
                        param);
            }
        }
    };

    /**
     * 出错事件处理，可通过点击重新获取数据
     */
    private void doFailEvent() {
        endProgress();
        // setViewByStatus returns the fail view; each click on it repeats the whole request,
        // progress included.
        setViewByStatus(FAIL_VIEW).setOnClickListener(
                new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getHosDetailInfos();
                    }
                });
    }
}
