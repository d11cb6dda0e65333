/*
 * Shows the receipt after an appointment payment succeeds, built entirely from Intent extras.
 * getInitData must find a non-zero regDetailId before any text is set or either button is wired;
 * otherwise the layout stays as inflated. The detail button hands the list and home screen names
 * to ActivityManager.only and then opens the record detail. The home button opens the home screen,
 * and logging out closes this one.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.enums.PayBizType;

import java.text.NumberFormat;

/**
 * 支付成功页面
 */
public class PaySuccessActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 预约记录详情id
     */
    private long regId;

    /**
     * 预约订单号
     */
    private String orderId;
    /**
     * 支付成功后订单金额
     */
    private double cost;

    /**
     * 支付业务类型
     */
    private int payType;
    /**
     * 支付渠道显示名称
     */
    private String payChannelName;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 就诊卡id
     */
    private long pcId;

    /**
     * 预约的日期类型
     */
    private int regType = -1;

    @InjectView
    private TextView regTvPayOrder;
    @InjectView
    private TextView regTvPayType;
    @InjectView
    private TextView regTvPayFee;
    @InjectView
    private TextView regTvPayTime;
    @InjectView
    private TextView regTvPayStyle;
    @InjectView
    private View regBtnHome;
    @InjectView
    private View regPayBtnDetail;
    @InjectView
    private TextView regPaySucTvNotice;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_success_v1;
    }

    /**
     * The body is empty, so nothing extra runs here when the base activity calls this hook.
     */
    @Override
    protected void backConfirmEvent() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        setBackAwayMode(BackAwayContants.Confirm);
        WellebexUserManager.getInstance().register(this);
        // Without a non-zero regDetailId, the text views keep their layout defaults and neither
        // button gets a listener.
        if (getInitData()) {
            // regType 1 selects the reminderPaySuccess notice; any other value, including the -1
            // default, selects reminderRegNowPaySuccess.
            wellebexNoticeView.setContent("register", "3", regType == 1 ? "reminderPaySuccess" : "reminderRegNowPaySuccess");
            regTvPayOrder.setText(orderId);
            // Only the Register business code sets a type label; any other code, including the -1
            // default, leaves the layout text.
            if (payType == PayBizType.Register.getCode()) {
                regTvPayType.setText(R.string.wellebex_reg_pay_succuss_type_reg_hint);
            }
            try {
                // Always prints two decimals in the default locale, so a cost of 12.5 shows as
                // ￥12.50. If formatting throws, the fee is left blank.
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                regTvPayFee.setText(new StringBuffer("￥").append(nbf.format(cost)).toString());
            } catch (Exception e1) {
                regTvPayFee.setText("");
            }
            regTvPayTime.setText(payTime);
            regTvPayStyle.setText(payChannelName);

            // 查看详情
            regPayBtnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs before the detail screen opens, with both screen names read from string
                    // resources.
                    ActivityManager.getActivityManager().only(getString(R.string.wellebex_reg_my_list_activity), getString(R.string.wellebex_reg_home_activity));
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("regDetailId", regId);
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
                }
            });
            // 返回主页
            regBtnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHomeActivity();
                }
            });
        }
    }

    /**
     * 获取初始化参数
     *
     * @return true表示成功，false表示失败
     */
    private boolean getInitData() {
        boolean isSuccess = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults mark missing extras: regId 0 fails the check below, payType -1 matches no
            // business code, and regType -1 picks the second notice key.
            regId = intent.getLongExtra("regDetailId", 0l);
            orderId = intent.getStringExtra("regDetailOrderId");
            cost = intent.getDoubleExtra("regDetailCost", 0.0);
            payType = intent.getIntExtra("regDetailPayType", -1);
            payChannelName = intent.getStringExtra("regDetailPayChannelName");
            payTime = intent.getStringExtra("regDetailPayTime");
            pcId = intent.getLongExtra("patientCardId", -1L);
            regType = intent.getIntExtra("appointmentDayType", -1);
            // Only regDetailId is required. Missing order, channel or time strings come back null,
            // and the text views show them as empty.
            if (regId != 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // The receipt is tied to the signed-in user, so logging out closes it.
        finish();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
