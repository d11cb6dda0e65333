/*
 * Shows one self-pay history record. initLayout reads the patient, cost and order ids and the
 * trade number from the intent, then requests the detail. On success it fills a list header, lists
 * the cost items below it, and shows a toolbar barcode action when an unpaid-fee QR code is
 * present. The barcode action opens the QR screen with that code. The activity registers as a
 * user-status listener in initLayout, unregisters in onDestroy, and closes on logout.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailItemRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailRes;
import com.wellebex.pay.util.PayTool;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.selfpay.v1.viewholder.SelfPayHistroyDetailViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import java.util.List;

public class SelfpayHistroyDetailActivity extends WellebexBaseActivity implements IUserStatusListener
{
    @InjectView
    private ListView selfpayDetailListView;
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Created only when the response carries cost items.
     */
    private ListViewDataAdapter<SelfpayHisDetailItemRes> mAdapter;
    private long patId;
    private long costId;
    /**
     * Read from the "orderNo" extra, not "orderId".
     */
    private long orderId;
    private String tradeNo;
    /**
     * Set only from a non-blank response value; the toolbar click sends it to the QR screen.
     */
    private String accUnpaidFeeQRCode;
    /**
     * The barcode button's view; its visibility is toggled instead of the menu item.
     */
    private ActionMenuItemView actionMenuItemView;

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_activity_selfpay_histroy_detail_v1;
    }

    @Override
    protected void initLayout()
    {
        setToolBar(wellebexToolBar);

        WellebexUserManager.getInstance().register(this);
        // The order matters: the ids must be read before the request uses them, and the menu must
        // be hidden before a response can show it.
        initWholeView();
        getBundleData();
        initViewData();
        getHistroyDetail();
    }

    private void getBundleData()
    {
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // Missing extras leave -1 for the ids and null for tradeNo, and these are sent as they
            // are.
            patId = intent.getLongExtra("patientId", -1);
            costId = intent.getLongExtra("costId", -1);
            orderId = intent.getLongExtra("orderNo", -1);
            tradeNo = intent.getStringExtra("tradeNo");
        }
    }

    private void initViewData()
    {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_barcode);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        actionMenuItemView = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarBarCodeBtn);
        // The barcode button stays hidden until a QR code arrives.
        showToolBarMenu(false);
    }

    private void showToolBarMenu(boolean isShow)
    {
        actionMenuItemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void getHistroyDetail()
    {
        // Both callbacks end the progress this starts.
        startProgress();
        SelfpayRequestManager.getSelfpayHistroyDetailRes(this, patId, costId, orderId, tradeNo, new IHttpRequestListener<SelfpayHisDetailRes>()
        {
            @Override
            public void onSuccess(SelfpayHisDetailRes selfpayHisDetailRes, List<SelfpayHisDetailRes> resList, String s)
            {
                endProgress();
                // Only a null body gives the empty view; a body with no items still shows the
                // header.
                if(selfpayHisDetailRes != null)
                {
                    setViewByStatus(SUCCESS_VIEW);
                    displaySuccessView(selfpayHisDetailRes);
                }
                else
                {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String errCode,String errMsg)
            {
                endProgress();
                // Tapping the fail view repeats the whole request, with a new progress.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
                {
                    @Override
                    public void onClickEffective(View v)
                    {
                        getHistroyDetail();
                    }
                });
            }
        });
    }

    /**
     * 成功显示
     *
     * @param selfpayHisDetailRes
     */
    private void displaySuccessView(SelfpayHisDetailRes selfpayHisDetailRes) {
        View listHeader = LayoutInflater.from(this).inflate(R.layout.wellebex_include_selfpay_histroy_detail_header_v1, null);

        //项目
        setListHeaderData(listHeader, 0, R.id.itemTvFeeName, selfpayHisDetailRes.getCostTypeName());

        //总费用
        String dataStr = getString(R.string.wellebex_selfpay_histroy_money_label) + SelfpayUtils.getNumberFormat(2, selfpayHisDetailRes.getTotalFee());
        // The label is joined with the total fee as formatted by SelfpayUtils.getNumberFormat with
        // argument 2.
        setListHeaderData(listHeader, 0, R.id.itemTvCost, dataStr);

        //支付单号
        setListHeaderData(listHeader, R.id.itemPayOrderLayout, R.id.itemTvOrder, selfpayHisDetailRes.getOrderId() != null ? String.valueOf(selfpayHisDetailRes.getOrderId()) : null);

        //支付渠道
        dataStr = PayTool.getPayByChannelName(selfpayHisDetailRes.getPayBy() != null ? String.valueOf(selfpayHisDetailRes.getPayBy()) : null);
        setListHeaderData(listHeader, R.id.itemPayByLayout, R.id.itemTvPayBy, dataStr);

        //支付状态
        setListHeaderData(listHeader, R.id.itemPayStatusLayout, R.id.itemTvPayStatus, selfpayHisDetailRes.getPayStatusName());
        final TextView payStatusView = (TextView) listHeader.findViewById(R.id.itemTvPayStatus);
        //判断该处是否需要显示提示图片
        if(!TextUtils.isEmpty(selfpayHisDetailRes.getPayStatusName()) &&
            selfpayHisDetailRes.getPayStatus() != null && selfpayHisDetailRes.getPayStatus() == 1 ) {

            final String patStatusExplainConfig = DynamicConfigUtil.getSysConfig("payFee", "3","reminderSelfPayAccepted");
            if(!Handler_String.isBlank(patStatusExplainConfig)) {
                try {
                    Drawable drawableRight = null;
                    // API 21 and later take a theme argument; older versions use the one-argument
                    // form.
                    if(Build.VERSION.SDK_INT >= 21) {
                        drawableRight = getResources().getDrawable(R.drawable.wellebex_userreg_info,null);
                    } else {
                        drawableRight = getResources().getDrawable(R.drawable.wellebex_userreg_info);
                    }

                    if(drawableRight != null) {
                        // setCompoundDrawables draws nothing without bounds; scaling by 1.3 turns
                        // a 39x39 drawable into 30x30.
                        drawableRight.setBounds(0, 0, (int) (drawableRight.getMinimumWidth() / 1.3), (int) (drawableRight.getMinimumHeight() / 1.3));
                        payStatusView.setCompoundDrawables(null, null, drawableRight, null);
                        payStatusView.setCompoundDrawablePadding(Handler_System.dip2px(10));
                        payStatusView.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View view) {
                                new MaterialDialog.Builder(SelfpayHistroyDetailActivity.this)
                                        .theme(Theme.LIGHT)
                                        .title(R.string.wellebex_selfpay_detail_status_explain_dialog_title)
                                        .content(patStatusExplainConfig)
                                        .positiveText(R.string.wellebex_selfpay_detail_status_explain_dialog_btn)
                                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                        .show();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }

        //支付时间
        setListHeaderData(listHeader, R.id.itemPayTimeLayout,R.id.itemTvPayTime, selfpayHisDetailRes.getPayTime());

        //服务指南
        setListHeaderData(listHeader, R.id.itemServiceGuideLayout,R.id.itemTvServiceGuide, selfpayHisDetailRes.getGuideInfo());


        // The header is added on every successful load, before any adapter is set. The list stays
        // header-only when there are no cost items; a list shows its headers only through an
        // adapter, and setAdapter(null) gives it one that holds the headers alone.
        selfpayDetailListView.addHeaderView(listHeader);

        // With items present, each row gets its own SelfPayHistroyDetailViewHolder.
        if (!Handler_Verify.isListTNull(selfpayHisDetailRes.getCostItemVos()))
        {
            mAdapter = new ListViewDataAdapter<SelfpayHisDetailItemRes>();
            mAdapter.setViewHolderCreator(new ViewHolderCreator<SelfpayHisDetailItemRes>()
            {
                @Override
                public ViewHolderBase<SelfpayHisDetailItemRes> createViewHolder(int position)
                {
                    return new SelfPayHistroyDetailViewHolder(SelfpayHistroyDetailActivity.this);
                }
            });

            // The adapter is attached before its data is filled.
            selfpayDetailListView.setAdapter(mAdapter);
            mAdapter.refreshDataList(selfpayHisDetailRes.getCostItemVos());
        }
        else
        {
            selfpayDetailListView.setAdapter(null);
        }

        // Without a code, the menu stays hidden as initViewData left it.
        if(!Handler_String.isBlank(selfpayHisDetailRes.getAccUnpaidFeeQRCode())) {
            accUnpaidFeeQRCode = selfpayHisDetailRes.getAccUnpaidFeeQRCode();
            showToolBarMenu(true);
        }
    }

    private void setListHeaderData(View rootView, int layoutId,int childId,String data) {
        // A childId of 0 or below, or no root, sets nothing.
        if(rootView == null || childId <= 0) {
            return;
        }
        // Failures are swallowed, for example when an id is not in the header, leaving that row as
        // inflated.
        try {
            ((TextView)rootView.findViewById(childId)).setText(data);

            if(layoutId > 0) {
                // The row is hidden when data is null or empty; a layoutId of 0 means the row is
                // never hidden.
                rootView.findViewById(layoutId).setVisibility(TextUtils.isEmpty(data) ? View.GONE : View.VISIBLE);
            }
        }
        catch (Exception e) {}
    }

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener(){

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int menuId = item.getItemId();
            if (menuId == R.id.toolbarBarCodeBtn) {
                BaseJSONObject param = new BaseJSONObject();
                param.put("qrTakePsw", accUnpaidFeeQRCode);
                // Asks the QR screen for both QR and barcode forms of the code.
                param.put("qrCodeType", QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType());
                SelfpayHistroyDetailActivity.this.openNewActivity(SelfpayActionContants.ACTION_SELPAY_QRCODE_V1.val(),param);
            }
            // Returns false, so the click is reported as not handled.
            return false;
        }
    };

    @Override
    public void onUserLogin()
    {

    }

    @Override
    public void onUserLogout()
    {
        // Logout closes the screen; login does nothing.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Balances the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
