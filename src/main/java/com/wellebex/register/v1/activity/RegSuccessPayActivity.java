/*
 * Lets the user pay for a registration that is booked but not yet paid. Booking data comes from
 * the launching intent and is shown as fees plus a countdown, and a payment-channel fragment is
 * created by reflection from a class name held in a string resource. The activity drives that
 * fragment through IPayOperationListener.startPayTask, and the fragment reports back through the
 * IPayChannelListener and IPayResponseListener callbacks. The pay button's enabled state is
 * changed by several of those callbacks and is gated by isPaying, hasSelectChannel and the
 * countdown, which the timer and the click handler share. A successful payment opens one of two
 * follow-up screens, H5 payment is confirmed by querying the registration status after a delay,
 * and a user logout closes the screen.
 */
package com.wellebex.register.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * Function :   挂号列表-挂号成功, 未缴费状态 v1 页面
 */
public class RegSuccessPayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener, IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View regFeeContainer;
    @InjectView
    private View regCostContainer;
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private LinearLayout regPayRlBottom;
    @InjectView
    private TextView regTvPayCountDown, regTvFee, regTvPrimeCost, regTvBenefit;
    @InjectView
    private RoundCornerButton regBtnPay;
    /**
     * regId identifies the registration for the fragment and the follow-up screens; countDown
     * holds the remaining seconds, is rewritten on every timer tick and becomes 0 when the timer
     * finishes, which makes the click handler refuse payment.
     */
    private long regId, countDown;
    /**
     * Created only for a positive countdown that is not Long.MAX_VALUE; cancelled in onDestroy.
     */
    private MyCount mc;
    /**
     * primeCost and hosDiscount arrive as strings; they are parsed only for display and are passed
     * to the fragment unchanged.
     */
    private String hosDiscount, primeCost, patName, pcName, pcNum;
    private double cost;
    /**
     * hasNotice records whether the notice view was visible after its content was set;
     * shouldBackConfirm defaults to true; hasSelectChannel becomes true once the fragment reports
     * a non-null channel.
     */
    private boolean hasNotice = false, shouldBackConfirm = true, hasSelectChannel = false;
    /**
     * Stays null unless the loaded fragment implements IPayOperationListener, and in that case a
     * pay tap does nothing.
     */
    private IPayOperationListener payOperationListener;
    /**
     * Posts the delayed status check after H5 payment; pending posts are cleared before each new
     * check, on dialog cancel and in onDestroy.
     */
    private Handler mHandler;
    private int regType = -1;//-1初始状态 1预约号
    private long patId, pcId;
    /**
     * True from the pay tap until a payment result or web-view callback arrives; while it is true,
     * setPayBtnEnable always disables the button.
     */
    private boolean isPaying = false;

    /**
     * Handler() binds to the Looper of the thread that constructs the activity, and the delayed
     * status check runs on that thread.
     */
    public RegSuccessPayActivity() {
        mHandler = new Handler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_success_pay_v1;
    }

    @Override
    protected void initLayout() {
        // Back starts in confirm mode and goes through backConfirmEvent; it is switched to Click
        // below only when the intent sets regDetailPayConfirm to false.
        setBackAwayMode(BackAwayContants.Confirm);
        /* 设置Toolbar内容*/
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarHomeBtn) {
                    // The home menu item asks for the same confirmation as back unless the intent
                    // turned it off.
                    if (shouldBackConfirm) {
                        showConfirmDialog(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                openHomeActivity();
                            }
                        });
                    }
                    else {
                        openHomeActivity();
                    }

                }
                return false;
            }
        });
        // Registers for user status so that onUserLogout can close the screen; the matching
        // unRegister is in onDestroy.
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        // When regId or countDown is 0, the empty view is shown and no fragment is loaded, so
        // payment can never start.
        if (getInitData()) {
            if (!shouldBackConfirm) {
                setBackAwayMode(BackAwayContants.Click);
            }

            initViewData();
            loadPayFragment();
        }
        else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    @Override
    protected void backConfirmEvent() {
        showConfirmDialog(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                finish();
            }
        });
    }

    /**
     * 显示弹出框
     */
    private void showConfirmDialog(MaterialDialog.ButtonCallback buttonCallBack) {
        new MaterialDialog.Builder(RegSuccessPayActivity.this)
                .theme(Theme.LIGHT)
                .title(R.string.wellebex_reg_pay_back_title)
                .content(R.string.wellebex_reg_pay_back_toast)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel)
                .positiveColor(getResources().getColor(R.color.wellebex_reg_confirm_back_positive_color))
                .negativeColor(getResources().getColor(R.color.wellebex_reg_confirm_back_negative_color))
                .callback(buttonCallBack)
                .show();
    }

    /**
     * Missing extras fall back to 0, null, -1 or true. With no intent, regId and countDown stay 0,
     * so the result is false. For example, regDetailId 88 with regDetailCount 900 returns true.
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patientId", 0);
            pcId = intent.getLongExtra("patientCardId", 0);
            patName = intent.getStringExtra("patientName");
            pcName = intent.getStringExtra("patientCardName");
            pcNum = intent.getStringExtra("patientCardNum");
            regId = intent.getLongExtra("regDetailId", 0);
            primeCost = intent.getStringExtra("primeCost");
            hosDiscount = intent.getStringExtra("hosDiscount");
            cost = intent.getDoubleExtra("regDetailCost", 0);
            countDown = intent.getLongExtra("regDetailCount", 0);
            regType = intent.getIntExtra("appointmentDayType", -1);
            shouldBackConfirm = intent.getBooleanExtra("regDetailPayConfirm", true);
        }
        if (regId == 0 || countDown == 0) {
            return false;
        }
        return true;
    }

    private void initViewData() {
        // countDown * 1000 would overflow for Long.MAX_VALUE, so that value gets no timer and
        // countDown keeps its positive value, which still lets payment go through.
        if (countDown != Long.MAX_VALUE && countDown > 0) {
            mc = new MyCount(countDown * 1000, 1000);
            mc.start();
        }
        // The countdown text and the fee block stay hidden until the fragment reports its channels
        // in onPayChannelSuccess.
        regTvPayCountDown
                .setVisibility(View.GONE);

        //初始状态隐藏regFeeContainer，拿到支付渠道后再设置是否显示
        regFeeContainer.setVisibility(View.GONE);

        //根据挂号类型获取支付前的notice提示
        wellebexNoticeView.setContent(
                "register",
                "3",
                regType == 1
                        ? "reminderBeforePay"
                        : "reminderRegNowBeforePay");
        //判断NoticeView是否显示 根据notice是否显示设置底部信息显示与否
        hasNotice = wellebexNoticeView.getVisibility() == View.VISIBLE ? true : false;

        // hasNotice must be read before this call: setAboutViewStatus(false) hides the notice
        // view, and a later read would always give false.
        setAboutViewStatus(false);

        //用户下单时所选的挂号费
        try {
            // Formats with the default locale and exactly two decimals, so a cost of 12.5 shows as
            // "￥12.50" and larger amounts may get grouping separators.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            regTvFee.setText(new StringBuffer()
                    .append('￥')
                    .append(nbf.format(cost)).toString());
        } catch (Exception e) {
            regTvFee.setText("");
        }

        //挂号价格,医院优惠
        try {
            // Blank values are thrown into the catch below to hide the price block; an unparseable
            // string from Double.valueOf lands in the same catch.
            if (Handler_String.isBlank(hosDiscount) || Handler_String.isBlank(primeCost)) {
                throw new NullPointerException();
            }
            double primeCostNum = Double.valueOf(primeCost);
            double hosDiscountNum = Double.valueOf(hosDiscount);
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            regTvPrimeCost.setText(new StringBuffer()
                    .append('￥')
                    .append(nbf.format(primeCostNum)).toString());
            // The discount is shown as a deduction, so "5" becomes "-￥5.00".
            regTvBenefit.setText(new StringBuffer()
                    .append("-￥")
                    .append(nbf.format(hosDiscountNum)).toString());
            regCostContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            regCostContainer.setVisibility(View.GONE);
        }
        regBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Once the timer has finished, countDown is 0 and a tap only shows a toast.
                // Otherwise the button is disabled and isPaying is set before the task starts, so
                // repeat taps cannot start a second task.
                if (countDown > 0) {
                    if (payOperationListener != null) {
                        //开始支付时禁用按钮，防止多次点击
                        setPayBtnEnable(false);
                        isPaying = true;
                        PayTaskInfo payTaskInfo = new PayTaskInfo();
                        // The pay task receives the seconds left at the moment of the tap, not the
                        // original value.
                        long dcountDown = countDown;
                        payTaskInfo.setCountDown(dcountDown);
                        payOperationListener.startPayTask(payTaskInfo);
                    }
                }
                else {
                    ToastUtil.showCustomToast(RegSuccessPayActivity.this
                            , R.string.wellebex_reg_pay_unAble_notice_hint);
                }
            }
        });
    }

    /**
     * 默认显示的状态
     */
    private void setAboutViewStatus(boolean isShow) {
        // The notice only reappears if it was visible when its content was set.
        wellebexNoticeView.setVisibility((hasNotice && isShow)
                ? View.VISIBLE : View.GONE);
        regPayRlBottom.setVisibility(isShow
                ? View.VISIBLE : View.GONE);
        regFeeContainer.setVisibility(isShow
                ? View.VISIBLE : View.GONE);
    }

    //加载支付渠道Fragment
    private void loadPayFragment() {
        // Any failure here is logged, and the page then stays without channels or a working pay
        // button. Failures include an unknown class name, a fragment that is not a
        // WellebexBaseFragment, and a hospital id that Long.parseLong cannot read.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String fragmentClass = getString(R.string.wellebex_reg_pay_fragment);
            if (null == fragmentManager) {
                fragmentManager = getSupportFragmentManager();
            }
            WellebexBaseFragment payFragment = (WellebexBaseFragment) Class
                    .forName(fragmentClass).newInstance();
            if (payFragment instanceof IPayOperationListener) {
                payOperationListener = (IPayOperationListener) payFragment;
            }
            Bundle param = new Bundle();
            // The fragment receives the business type, resource type, registration id, hospital,
            // patient, card data and amounts, with the total fee as the double cost.
            param.putInt("payBizType", PayBizType.Register.getCode());
            param.putInt("resourceType", PayResourceType.SingleHos.getCode());
            param.putLong("payBizId", regId);
            param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
            param.putLong("patientId", patId);
            param.putString("patientName", patName);
            param.putLong("patientCardId", pcId);
            param.putString("patientCardName", pcName);
            param.putString("patientCardNum", pcNum);
            param.putDouble("totalFee", cost);
            param.putString("registerDisCount", hosDiscount);
            param.putString("registerPrimeCost", primeCost);
            // 读取配置，是否需要绑卡才支付。
            // 配置项key：isBindPatientCard ，value = 1 时不提供就诊卡支付渠道。
            String bindCardMode = DynamicConfigUtil.getSysConfig("patient"
                    , "2", "isBindPatientCard");
            // A value of "1" turns off the medical-card channel; for any other value the key is
            // left out and the fragment's own default applies.
            if (bindCardMode != null && "1".equals(bindCardMode)) {
                param.putBoolean("hasMedCardChannel", false);
            }
            payFragment.setArguments(param);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (payFragment.isAdded()) {
                fragmentTransaction.show(payFragment);
            }
            else {
                fragmentTransaction.add(R.id.regPayFlFragment, payFragment);
            }
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the risk of the change being lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * Ticks once a second; the milliseconds are truncated to whole seconds, so 59,500 ms left
     * gives a countDown of 59.
     */
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Setting countDown to 0 is what blocks further pay taps; the text switches to the
            // unable-to-pay hint.
            countDown = 0;
            regTvPayCountDown.setText(getString(R.string.wellebex_reg_pay_unAble_notice_hint));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDown = millisUntilFinished / 1000;
            String leftTimeStr = convertCountDown(countDown);
            regTvPayCountDown.setText(getString(R.string.wellebex_reg_pay_notice_hint, leftTimeStr));
        }
    }

    /**
     * s / 60 = m 分钟  s % 60 = n 秒  --->  m分n秒
     * s >= 60*60 ---> xx:xx:xx
     */
    private String convertCountDown(long timeSecond) {
        // Example: 3725 seconds gives hour 1, minute 2 and second 5, so "01:02:05"; 125 seconds
        // gives "02分05秒".
        StringBuffer countDownSB = new StringBuffer();
        //获取 小时、分钟、秒钟 格式化后的时间字符串
        long hour = timeSecond / 3600;
        long minute = (timeSecond - hour * 3600) / 60;
        long second = (timeSecond - hour * 3600) % 60;
        //有钟时显示格式：{hh:mm:ss}
        //无钟时显示格式：{m分s秒}
        if (hour > 0) {
            countDownSB.append(unitFormat(hour)).append(":");
            countDownSB.append(unitFormat(minute)).append(":");
            countDownSB.append(unitFormat(second));
        }
        else {
            countDownSB.append(unitFormat(minute)).append("分");
            countDownSB.append(unitFormat(second)).append("秒");
        }
        return countDownSB.toString().trim();
    }

    /**
     * Pads 0 to 9 with a leading zero; negative values and values of 10 or more are returned as
     * plain digits.
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        }
        else {
            retStr = "" + i;
        }
        return retStr;
    }

    //无加载框且已选择渠道时恢复支付按钮
    @Override
    public void onPause() {
        super.onPause();
        // A pay attempt that returns without a progress dialog re-enables the button here, but
        // only when a channel was chosen, and setPayBtnEnable still keeps it disabled while
        // isPaying is true.
        if (!isProgressDialogShow() && !regBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }
    }

    @Override
    public void onPayResult(boolean isSuccess, final PayResultData payResultData) {
        // isPaying must be cleared first, or setPayBtnEnable(true) would keep the button disabled.
        isPaying = false;
        setPayBtnEnable(true);
        if (isSuccess) {
            //HealthPay渠道跳转挂号成功页，其余跳转支付成功页
            if (payResultData != null && payResultData.getPayChannel() != null && payResultData.getPayChannel() == PayChannel.HealthPay) {
                BaseJSONObject param = new BaseJSONObject();
                param.put("regDetailId", regId);
                param.put("appointmentDayType", regType);
                openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESS_V1.val(), param);
                finish();
            }
            else {
                turnToPaySucActivity(payResultData);
            }
        }
        else {
            // A failure with null data leaves the screen unchanged and shows no message.
            if (payResultData != null) {
                ToastUtil.showCustomToast(this, payResultData.getMsg());
            }
        }
    }

    @Override
    public void onPayWebViewClient(final PayResultData payResultData) {
        // The H5 path shows a progress dialog and drops any earlier pending check, so repeated
        // callbacks lead to a single status query 3 seconds after the last one.
        isPaying = false;
        //h5支付时需主动请求挂号状态，支付成功则跳转至支付成功页
        setPayBtnEnable(true);
        showProgressDialog(RegSuccessPayActivity.this);
        //移除所有的延时操作
        mHandler.removeCallbacksAndMessages(null);
        //延时3秒后查询挂号状态
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRegStatus(payResultData);
            }
        }, 3 * 1000);
    }

    /**
     * h5支付后主动请求挂号状态
     */
    private void checkRegStatus(final PayResultData payResultData) {
        //重新请求获取挂号状态
        RegisterRequestManager.getRegDetailV2Res(this, regId, new IHttpRequestListener<RegisterDetailRes>() {
            @Override
            public void onSuccess(final RegisterDetailRes data, List<RegisterDetailRes> dataList, String html) {
                cancelProgressDialog();
                // Only the Payed status counts as success; any other status, or a missing one,
                // gives the generic pay-failed toast, while a request failure closes the dialog
                // with no message.
                if (data != null && data.getRegStatus() != null && data.getRegStatus().intValue() == RegisterRequestManager.RegStatusV2Enum.Payed.getCode()) {
                    //挂号已成功支付
                    turnToPaySucActivity(payResultData);
                }
                else {
                    //支付失败或支付取消均返回失败提示
                    ToastUtil.showCustomToast(RegSuccessPayActivity.this, R.string.wellebex_pay_fail_hint);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * 跳转支付已成功页
     */
    private void turnToPaySucActivity(final PayResultData payResultData) {
        // Without result data nothing happens and the user stays on this screen. When data is
        // present, the update event is posted before navigating so that the registration list
        // refreshes.
        if (payResultData != null) {
            //支付成功之后发送事件给我的挂号，更新数据
            EventBus.getDefault().post(new MyRegUpdateEvent());
            BaseJSONObject param = new BaseJSONObject();
            param.put("regDetailId", regId);
            param.put("regDetailOrderId", String.valueOf(payResultData.getOrderId()));
            param.put("regDetailCost", cost);
            param.put("regDetailPayType", PayBizType.Register.getCode());
            param.put("regDetailPayChannelName", payResultData.getPayChannelName());
            param.put("regDetailPayTime", payResultData.getTradeTime());
            param.put("appointmentDayType", regType);
            param.put("patientCardId", pcId);
            openNewActivity(RegisterActionContants.ACTION_REGISTER_PAYSUCCESS_V1.val(), param);
            finish();
        }
    }

    @Override
    public void onPayChannelSuccess() {
        // Channels loaded: the fee block, the bottom bar, the notice (if it had content) and the
        // countdown become visible; onPayChannelFail hides them all again.
        setAboutViewStatus(true);
        regTvPayCountDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPayChannelFail() {
        setAboutViewStatus(false);
        regTvPayCountDown.setVisibility(View.GONE);
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        // A null channel disables paying. HealthPay gets the confirm label and every other channel
        // gets the pay-now label.
        hasSelectChannel = payChannel != null ? true : false;
        if (payChannel == null) {
            setPayBtnEnable(false);
        }
        else {
            setPayBtnEnable(true);
        }
        if (payChannel != null && payChannel == PayChannel.HealthPay) {
            regBtnPay.setButtonText(getString(R.string.wellebex_reg_pay_sure_hint));
        }
        else {
            regBtnPay.setButtonText(getString(R.string.wellebex_reg_pay_now_hint));
        }
    }

    @Override
    protected void dialogCancelEvent(Context context) {

        // Cancelling the progress dialog gives the button back when a channel is chosen, and it
        // also removes a pending status check so it never runs.
        if (!regBtnPay.isEnabled() && hasSelectChannel) {
            setPayBtnEnable(true);
        }
        //移除所有的延时操作
        mHandler.removeCallbacksAndMessages(null);
        super.dialogCancelEvent(context);
    }

    private void setPayBtnEnable(boolean enabled) {
        // isPaying overrides the requested state, so the button cannot be enabled while a pay task
        // is running.
        if (isPaying) {
            regBtnPay.setEnabled(false);
        }
        else {
            regBtnPay.setEnabled(enabled);
        }
    }

    @Override
    public void onUserLogin() {
        //do nothing
    }

    @Override
    public void onUserLogout() {
        // A logout ends the payment screen, because the booking belongs to the user who logged
        // out.
        finish();
    }

    @Override
    public void onDestroy() {
        // Pending handler posts are removed before the handler is nulled, so the delayed status
        // check cannot fire after destruction, and the timer is cancelled so it stops updating
        // views.
        WellebexUserManager.getInstance().unRegister(this);
        //移除所有的延时操作
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }
}
