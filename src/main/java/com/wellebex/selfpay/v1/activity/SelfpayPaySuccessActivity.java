/*
 * Shows the confirmation screen after a payment. It reads the amount, fee type, channel, time,
 * order number and patient id from the launching Intent and fills the labels. It wires one button
 * back to the home screen and one to the payment detail screen for the same patient and order. It
 * registers with the user manager in initLayout, unregisters in onDestroy, and closes itself when
 * the user logs out.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

public class SelfpayPaySuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;     //通知
    @InjectView
    private TextView selfpayTvPayFee;               //费用
    @InjectView
    private TextView selfpayTvPayTime;              //支付日期
    @InjectView
    private View selfpayBtnHome;                    //返回至主页
    @InjectView
    private View selfpayBtnDetail;                  //查看缴费详情
    @InjectView
    private TextView selfpayTvPayOrder;             //交易流水号
    @InjectView
    private TextView selfpayTvPayType;              //交易类型
    @InjectView
    private View selfpayTypeLayout;                 //交易类型布局
    @InjectView
    private TextView selfpayTvPayStyle;             //支付方式

    private double cost;                            //费用
    private String payType;                         //交易类型
    private String payChannel;                      //支付方式
    private String payTime;                         //支付日期
    private long orderId;                           //订单号/交易流水号
    private long patId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pay_success_v1;
    }

    @Override
    protected void initLayout() {
        // setToolBar runs while Minimize is in force, and Confirm is the mode left set once
        // initLayout returns.
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        setBackAwayMode(BackAwayContants.Confirm);
        // This is paired with unRegister in onDestroy, so the manager only calls onUserLogout
        // while this screen exists.
        WellebexUserManager.getInstance().register(this);
        // The extras must be read before initViewData, which formats and displays the fields
        // filled here.
        getBundleData();
        initViewData();
    }

    /**
     * This hook is a deliberate no-op, so whatever the base class routes through it does nothing
     * on this screen.
     */
    @Override
    protected void backConfirmEvent() {
        // 返回时不做任何处理
    }

    /**
     * 获取传递参数
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras, or a null Intent, leave the defaults: cost 0, orderId 0 (shown as
            // "0"), patId 0 and null strings.
            cost = intent.getDoubleExtra("selfpayCost", 0);
            payType = intent.getStringExtra("payType");
            payChannel = intent.getStringExtra("payChannel");
            payTime = intent.getStringExtra("payTime");
            orderId = intent.getLongExtra("orderNo", 0);
            patId = intent.getLongExtra("patientId", 0);
        }
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        //设置通知
        wellebexNoticeView.setContent("payFee", "3", "reminderSelfPaySuccess");
        //订单号/交易流水号
        selfpayTvPayOrder.setText(String.valueOf(orderId));
        //交易类型
        if (Handler_String.isEmpty(payType)) {
            // With no fee type, the whole row is hidden rather than showing an empty value.
            selfpayTypeLayout.setVisibility(View.GONE);
        } else {
            selfpayTvPayType.setText(payType);
        }
        //费用
        String costStr = SelfpayUtils.getNumberFormat(2, cost);
        // If formatting yields nothing, the label is cleared instead of showing the currency
        // prefix alone.
        if (Handler_String.isEmpty(costStr)) {
            selfpayTvPayFee.setText("");
        } else {
            selfpayTvPayFee.setText(getString(R.string.wellebex_selfpay_pay_money_label) + costStr);
        }
        //支付日期
        selfpayTvPayTime.setText(payTime);
        //支付方式
        selfpayTvPayStyle.setText(payChannel);
        //返回至主页
        selfpayBtnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeActivity();
            }
        });
        //查看缴费详情
        selfpayBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the same "patientId" and "orderNo" keys this screen read.
                // Calling finish afterwards keeps back navigation from returning to this
                // confirmation.
                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", patId);
                param.put("orderNo", orderId);
                openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), param);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // The screen shows one user's payment, so it closes as soon as that user logs out.
        finish();
    }
}
