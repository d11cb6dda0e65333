/*
 * Runs the screen where a patient pays an order from the balance on their medical card, with an
 * optional path to top up that card first. The launching intent supplies the order, patient and
 * card details, and the screen loads the card balance. Payment is enabled only while the balance
 * covers the total and any countdown has not run out. The pay button hands a Medcard task to
 * PayFactory, and the recharge button checks the card's verification status before opening the
 * recharge screen. Every call to finish posts a PayResultEvent, so the caller learns the outcome
 * however the screen closes.
 */
package com.wellebex.cardrecharge.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RechargeActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RechargeRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.recharge.RechargeBalanceRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

import org.json.JSONArray;

/**
 * 就诊卡支付界面
 */
public class RechargeCardPayActivity extends WellebexBaseActivity implements IPayResponseListener, IUserStatusListener {

    /**
     * Latest card balance from loadRecDetail. It stays 0 until that request succeeds, and
     * gotoRechargeActvity passes this value on to the recharge screen.
     */
    private double          balance;

    /**
     * Amount to pay. getInitData only accepts values above zero, and both the pay button state and
     * dialogCancelEvent compare balance against it.
     */
    private double          totalFee;

    private int             bizType;

    private int             resourceType;

    private long            bizId, orderId;

    private long            hosId;

    private long            patId;

    private String          patName;

    private long            pcId;

    private String          pcName;

    private String          pcNum;

    private String          costIds;

    private String          cpUseId;

    /**
     * Seconds left to pay. It starts from the intent and MyCount keeps it current on each tick,
     * setting it to 0 at the end; the pay click treats 0 or less as expired only when a timer
     * exists.
     */
    private long            countDown;

    /**
     * Trade reference from the intent. It is only passed through to the PayResultEvent built in
     * finish.
     */
    private String          orderTrade;

    private String          channelName;

    /**
     * Whether the card may be recharged. It controls the recharge button and text, which in turn
     * decide whether a low balance closes the screen.
     */
    private boolean         canCharge     = false;

    private String          hosDiscount;                                              // 医院优惠金额

    private String          primeCost;                                                // 费用总额

    /**
     * Set only by a successful onPayResult; finish reports it in the event.
     */
    private boolean         isPaySuc      = false;

    /**
     * Created lazily on the first pay click and reused for later clicks; onDestroy releases it.
     */
    private PayFactory      payFactory;

    /**
     * Non-null only when a positive, finite countdown was supplied; the pay click uses its
     * presence to decide whether expiry applies.
     */
    private MyCount         mc;

    @InjectView
    private Toolbar         wellebexToolBar;
    @InjectView
    private View            cardPayBtnRecharge;
    @InjectView
    private TextView        cardPayTvCountDown;
    @InjectView
    private View            cardPayBtnPay;
    @InjectView
    private TextView        cardPayTvBalance;
    @InjectView
    private TextView        cardPayTvPatName;
    @InjectView
    private TextView        cardPayTvPatCardType;
    @InjectView
    private TextView        cardPayTvPatCard;
    @InjectView
    private TextView        cardPayTvFeeLabel;
    @InjectView
    private TextView        cardPayTvFee;
    @InjectView
    private View            cardPayTvNotice;
    @InjectView
    private TextView        regTvPrimeCost;
    @InjectView
    private TextView        regTvBenefit;
    @InjectView
    private View            regCostContainer;
    @InjectView
    private TextView        cardRechargeTv;

    /**
     * One shared handler for both buttons; initViewData attaches it only after the intent data has
     * been validated.
     */
    private OnClickEffectiveListener btnOnClickListener = new OnClickEffectiveListener() {

                                                            @Override
                                                            public void onClickEffective(View v) {
                                                                if (v.getId() == R.id.cardPayBtnRecharge) {// 充值
                                                                    showProgressDialog(RechargeCardPayActivity.this);
                                                                    // The card detail is fetched fresh on each recharge
                                                                    // click. The nowTime argument gives the server's
                                                                    // clock, so the expiry check below does not depend
                                                                    // on the device time.
                                                                    PatientRequestManager.getCardNewDetail(RechargeCardPayActivity.this, patId, pcId, new IHttpRequestTimeListener<PatientCardListRes>() {

                                                                        @Override
                                                                        public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html, String msg, String nowTime) {
                                                                            cancelProgressDialog();
                                                                            // Only a reStatus of 2 lets the recharge flow go on;
                                                                            // a null response, a null status or any other value
                                                                            // shows the cannot-charge toast.
                                                                            if (data != null && data.getReStatus() != null && 2 == data.getReStatus()) {
                                                                                // A null psvFlag skips verification and opens
                                                                                // recharge directly. "Y" means a verification exists
                                                                                // and its age is checked. Any other value sends the
                                                                                // user to verification with the wrong-card message.
                                                                                if (data.getPsvFlag() != null) {
                                                                                    if ("Y".equals(data.getPsvFlag())) {
                                                                                        try {
                                                                                            long nowSeconds = Handler_Time.getInstance(nowTime).getTimeInSeconds();
                                                                                            long lastSecond = Handler_Time.getInstance(data.getPsvTime()).getTimeInSeconds();
                                                                                            String hoursStr = DynamicConfigUtil.getSysConfig("patient", "2", "identiValidTime");
                                                                                            int hours = Integer.parseInt(hoursStr);
                                                                                            // Expiry is checked in seconds. Example: with a
                                                                                            // config value of 24, a verification made 90000
                                                                                            // seconds ago gives 90000 >= 86400, so it is expired
                                                                                            // and the outdated-verification dialog is shown.
                                                                                            if (nowSeconds - lastSecond >= hours * 60 * 60) {
                                                                                                throw new IllegalArgumentException();// 认证已过期
                                                                                            }
                                                                                            gotoRechargeActvity();
                                                                                        } catch (Exception ex) {
                                                                                            // The exception type chooses the dialog text. The
                                                                                            // deliberate expiry throw, and a
                                                                                            // NumberFormatException from parsing the config (a
                                                                                            // subclass of IllegalArgumentException), both pass
                                                                                            // true. Other failures pass false.
                                                                                            authCardInfo(data.getPhoneNo(), ex instanceof IllegalArgumentException);
                                                                                        }

                                                                                    } else {
                                                                                        authCardInfo(data.getPhoneNo(), false);
                                                                                    }
                                                                                } else {
                                                                                    gotoRechargeActvity();
                                                                                }
                                                                            } else {// 不可充值，提示
                                                                                ToastUtil.showCustomToast(RechargeCardPayActivity.this, R.string.wellebex_cardtreatment_cannot_charge_toast);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFail(String kind, String errMsg) {
                                                                            cancelProgressDialog();
                                                                        }
                                                                    });
                                                                } else if (v.getId() == R.id.cardPayBtnPay) {
                                                                    // 交易已过期，提示不可支付
                                                                    if (null != mc && 0 >= countDown) {
                                                                        // Reached only when a timer was started and has
                                                                        // reached zero. Without a countdown, payment is
                                                                        // never blocked here.
                                                                        ToastUtil.showCustomToast(RechargeCardPayActivity.this, R.string.wellebex_cardtreatment_cardpay_unAble_notice_hint);

                                                                    } else {// 设置一致，点击之后会设置为false，回调时setenable回去
                                                                        // Disabling stops repeated submits while the payment
                                                                        // runs. onPayResult re-enables it, and so does
                                                                        // dialogCancelEvent when the balance suffices.
                                                                        cardPayBtnPay.setEnabled(false);
                                                                        // 支付
                                                                        if (null == payFactory) {
                                                                            payFactory = new PayFactory(RechargeCardPayActivity.this, RechargeCardPayActivity.this);
                                                                            payFactory.init();
                                                                        }
                                                                        PayTaskInfo payTaskInfo = new PayTaskInfo();
                                                                        payTaskInfo.setPayChannel(PayChannel.Medcard);
                                                                        payTaskInfo.setHosId(hosId);
                                                                        payTaskInfo.setBizType(bizType);
                                                                        payTaskInfo.setResourceType(resourceType);
                                                                        payTaskInfo.setBizId(bizId);
                                                                        payTaskInfo.setPatId(patId);
                                                                        payTaskInfo.setPcId(pcId);
                                                                        payTaskInfo.setTotalFee(totalFee);
                                                                        payTaskInfo.setCpUseId(cpUseId);
                                                                        // Both setters share one try. If the user id does
                                                                        // not parse as a long, the cost ids are not set
                                                                        // either, yet the task below is still submitted.
                                                                        try {
                                                                            payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));
                                                                            payTaskInfo.setCostIds(new JSONArray(costIds));
                                                                        } catch (Exception e) {
                                                                        }
                                                                        payFactory.processPayTask(payTaskInfo);// 处理支付交易
                                                                    }
                                                                }
                                                            }
                                                        };

    /*------------------------------------------------------------ 页面生命周期及初始化 --------------------------------------------------------------*/

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recharge_card_pay_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // Registered here so that onUserLogout can close the screen; onDestroy unregisters it.
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_home);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarHomeBtn) {
                    openHomeActivity();
                }
                // Returning false does not consume the menu event, so other menu handling still
                // runs.
                return false;
            }
        });
        // With invalid intent data the view is never filled, no click listeners are attached and
        // the balance is never loaded, so the buttons do nothing.
        if (getInitData()) {
            initViewData();
        }
    }

    /**
     * Copies the launch extras into fields, using -1, 0, false or null where an extra is absent.
     * It returns true only when the patient id and card id are present and totalFee is above zero.
     */
    private boolean getInitData() {
        boolean initSuc = false;
        Intent intent = getIntent();
        if (null != intent) {
            bizType = intent.getIntExtra("payBizType", -1);
            channelName = intent.getStringExtra("payChannelName");
            resourceType = intent.getIntExtra("resourceType", -1);
            bizId = intent.getLongExtra("payBizId", -1);
            hosId = intent.getLongExtra("hosId", -1);

            patId = intent.getLongExtra("patientId", -1);
            patName = intent.getStringExtra("patientName");
            pcId = intent.getLongExtra("patientCardId", -1);
            pcName = intent.getStringExtra("patientCardName");
            pcNum = intent.getStringExtra("patientCardNum");

            totalFee = intent.getDoubleExtra("totalFee", -1);
            costIds = intent.getStringExtra("feeList");
            cpUseId = intent.getStringExtra("cpUseId");
            // The countdown extra is in seconds and defaults to 0, which means no timer.
            countDown = intent.getLongExtra("countDown", 0);

            orderTrade = intent.getStringExtra("payTrade");

            hosDiscount = intent.getStringExtra("registerDisCount");
            primeCost = intent.getStringExtra("registerPrimeCost");

            canCharge = intent.getBooleanExtra("rechargeCanCharge", false);
            if (patId != -1 && pcId != -1 && totalFee > 0) {
                initSuc = true;
            }
        }
        return initSuc;
    }

    /**
     * Fills the view from the fields, fetches any missing patient name or card details, starts the
     * countdown, wires the buttons and finally loads the balance. Pay stays in its layout state
     * until loadRecDetail decides it.
     */
    private void initViewData() {
        // ----------设置充值按钮状态---------------
        if (canCharge) {
            cardRechargeTv.setVisibility(View.VISIBLE);
            cardPayBtnRecharge.setEnabled(true);
        } else {
            cardRechargeTv.setVisibility(View.GONE);// 不能充值，设置不可用并隐藏文本
            cardPayBtnRecharge.setEnabled(false);
        }
        // When the name is missing it is fetched in the background. The setPatInfo call below
        // shows what is already known, and the callback refreshes the view once data arrives.
        // Failures leave the field empty.
        if (null == patName) {// 就诊人姓名/就诊卡
            PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {

                @Override
                public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                    if (null != data) {
                        patName = data.getPatName();
                        setPatInfo();
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                }
            });
        }
        // A missing card number triggers a fetch that fills both the card name and the number.
        if (null == pcNum) {// 就诊卡卡号
            PatientRequestManager.getPatientCardDetailRes(this, patId, pcId, new IHttpRequestListener<PatientCardListRes>() {

                @Override
                public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
                    if (null != data) {
                        pcName = data.getPatCardName();
                        pcNum = data.getPatCardNo();
                        setPatInfo();
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                }
            });
        }
        setPatInfo();
        // ----------------费用-----------------------
        try {
            // The number is formatted with exactly two decimals in the default locale, for example
            // 12.5 becomes 12.50. Some locales also add grouping separators, such as 1,234.50.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            cardPayTvFee.setText(new StringBuffer("\uffe5").append(nbf.format(totalFee)).toString());
        } catch (Exception e) {
            cardPayTvFee.setText("");
        }
        // 挂号支付显示挂号费用
        regCostContainer.setVisibility(View.GONE);
        if (bizType == PayBizType.Register.getCode()) {// 挂号显示挂号费用
            cardPayTvFeeLabel.setText(R.string.wellebex_cardtreatment_cardpay_regfee_label);
            try {
                // A blank value is thrown as an exception so the empty catch skips the breakdown.
                // A value that is not a number does the same through Double.valueOf.
                if (Handler_String.isBlank(hosDiscount) || Handler_String.isBlank(primeCost)) {
                    throw new NullPointerException();
                }
                double primeCostNum = Double.valueOf(primeCost);
                double hosDiscountNum = Double.valueOf(hosDiscount);

                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                regTvPrimeCost.setText(new StringBuffer("\uffe5").append(nbf.format(primeCostNum)).toString());
                // The discount line shows a minus sign before the currency sign. For a prime cost
                // of "20" and a discount of "5", the lines read 20.00 and -5.00 after their
                // currency prefixes.
                regTvBenefit.setText(new StringBuffer("-").append("\uffe5").append(nbf.format(hosDiscountNum)).toString());

                regCostContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        } else if (bizType == PayBizType.Selfpay.getCode()) {
            cardPayTvFeeLabel.setText(R.string.wellebex_cardtreatment_cardpay_selffee_label);
        }
        // ------------------倒计时---------------
        if (countDown > 0 && countDown != Long.MAX_VALUE) {
            cardPayTvCountDown.setVisibility(View.VISIBLE);
            // Converts seconds to milliseconds and ticks once per second; for example, 900 seconds
            // becomes 900000 ms.
            mc = new MyCount(countDown * 1000, 1000);//倒计时总时间、间隔时间 
            mc.start();
        } else {
            cardPayTvCountDown.setVisibility(View.GONE);
        }
        cardPayBtnRecharge.setOnClickListener(btnOnClickListener);
        cardPayBtnPay.setOnClickListener(btnOnClickListener);
        loadRecDetail();
    }

    /**
     * Writes the current name, card type and number to the view. It is safe to call again from the
     * async callbacks, which overwrite the earlier text.
     */
    private void setPatInfo() {
        cardPayTvPatName.setText(patName);
        cardPayTvPatCardType.setText(pcName);
        cardPayTvPatCard.setText(pcNum);
    }

    /*-----------------------------------就诊卡实名认证，先判断是否已经认证，再决定跳转------------------------------------*/

    private void authCardInfo(final String phoneNo, boolean isAuthed) {
        // Verification needs the card's phone number, so an empty or invalid number ends at an
        // OK-only dialog with no further navigation.
        if (Handler_String.isEmpty(phoneNo) || !Handler_Verify.vaildPhone(phoneNo)) {
            new MaterialDialog.Builder(RechargeCardPayActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_pat_card_no_authenticate_toast).positiveText(android.R.string.yes).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).show();
        } else {
            int resId;// 弹框
            if (isAuthed) {
                resId = R.string.wellebex_pat_select_authentication_outdate_toast;
            } else {
                resId = R.string.wellebex_pat_select_wrong_card_toast;
            }
            new MaterialDialog.Builder(RechargeCardPayActivity.this).theme(Theme.LIGHT).content(resId)
                    // 签约过期，确定跳转签约
                    .positiveText(R.string.wellebex_pat_select_authentication_dialog_positive_btn).negativeText(android.R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color)).negativeColor(getResources().getColor(R.color.wellebex_pat_select_dialog_negative_color)).callback(new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Launches the verification screen inside this app's package. Request
                            // code 1004 brings the result back to onActivityResult.
                            Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val());
                            intent.setPackage(getPackageName());
                            intent.putExtra("patientId", patId);
                            intent.putExtra("patientCardId", pcId);
                            intent.putExtra("patientCardPhoneNo", phoneNo);
                            startActivityForResult(intent, 1004);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 is the recharge screen's request code from gotoRechargeActvity; a successful
        // recharge reloads the balance so the pay button can enable.
        if (requestCode == 1002 && resultCode == RESULT_OK) {// 充值结果
            loadRecDetail();
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {// 完成实名认证以后，进入充值界面
            showProgressDialog(RechargeCardPayActivity.this);
            PatientRequestManager.getCardNewDetail(this, patId, pcId, new IHttpRequestTimeListener<PatientCardListRes>() {

                @Override
                public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html, String msg, String nowTime) {
                    cancelProgressDialog();
                    if (data != null && data.getReStatus() != null && 2 == data.getReStatus()) {
                        gotoRechargeActvity();
                    } else {// 不可充值，提示
                        ToastUtil.showCustomToast(RechargeCardPayActivity.this, R.string.wellebex_cardtreatment_cannot_charge_toast);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     * Passes the patient, card and current balance to the recharge screen. The request code 1002
     * makes its result trigger a balance reload.
     */
    private void gotoRechargeActvity() {
        BaseJSONObject param = new BaseJSONObject();// 充值参数
        param.put("patientId", patId);
        param.put("patientCardId", pcId);
        param.put("patientCardName", pcName);
        param.put("patientCardNum", pcNum);
        param.put("rechargeBalance", balance);
        openNewActivityForResult(RechargeActionContants.ACTION_RECHARGE_PAY_V1.val(), 1002, param);
    }

    // ----------------------------------加载余额信息------------------------------

    private void loadRecDetail() {
        // Shows the loading state, then switches the page to the success, empty or failed view.
        // The failed view retries on click.
        startProgress();
        RechargeRequestManager.getRecBalanceRes(this, patId, pcId, new IHttpRequestListener<RechargeBalanceRes>() {

            @Override
            public void onSuccess(RechargeBalanceRes data, List<RechargeBalanceRes> dataList, String html) {
                endProgress();
                if (data != null) {
                    setViewByStatus(SUCCESS_VIEW);
                    try {
                        NumberFormat nbf = NumberFormat.getNumberInstance();
                        nbf.setMaximumFractionDigits(2);
                        nbf.setMinimumFractionDigits(2);
                        // getBalance may be null. The formatter then throws, the catch clears the
                        // text, and the next line treats the balance as 0.
                        cardPayTvBalance.setText(new StringBuffer("\uffe5").append(nbf.format(data.getBalance())).toString());
                    } catch (Exception e) {
                        cardPayTvBalance.setText("");
                    }
                    balance = data.getBalance() != null ? data.getBalance() : 0.0;
                    // 设置确定交易状态
                    if (balance >= totalFee) {// 余额足够
                        cardPayTvNotice.setVisibility(View.GONE);
                        cardPayBtnPay.setEnabled(true);
                    } else {// 余额不足，不能充值时弹框提示
                        cardPayTvNotice.setVisibility(View.VISIBLE);
                        cardPayBtnPay.setEnabled(false);
                        // The recharge text is hidden only when canCharge is false. In that case
                        // the user cannot top up, so a dialog that cannot be cancelled offers only
                        // to close the screen.
                        if (cardRechargeTv.getVisibility() == View.GONE) {
                            new MaterialDialog.Builder(RechargeCardPayActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_cardtreatment_cardpay_canpay_toast).cancelable(false).positiveText(android.R.string.yes).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).callback(new MaterialDialog.ButtonCallback() {

                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // 余额不足只能退出
                                    finish();
                                }
                            }).show();
                        }
                    }
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The failed view gets a retry listener that calls loadRecDetail again, which also
                // repeats the balance check.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {// 点击重试

                    @Override
                    public void onClickEffective(View v) {
                        loadRecDetail();
                    }
                });
            }
        });
    }

    // 支付监听回调
    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        cardPayBtnPay.setEnabled(true);
        if (isSuccess) {
            isPaySuc = true;
            orderId = payResultData.getOrderId();
            finish();
        } else {
            if (null != payResultData) {
                ToastUtil.showCustomToast(this, payResultData.getMsg());
            }
        }
    }

    // 支付监听回调
    @Override
    public void onPayWebViewClient(PayResultData payResultData) {

    }

    @Override
    protected void dialogCancelEvent(Context context) {
        // Puts the pay button back only if it was disabled and the balance still covers the total,
        // so cancelling a dialog during a low-balance state does not allow payment.
        if (!cardPayBtnPay.isEnabled() && balance >= totalFee) {// 余额足够才恢复
            cardPayBtnPay.setEnabled(true);
        }
        super.dialogCancelEvent(context);
    }

    /**
     * Drives the countdown text and keeps countDown in step with it, which the pay click reads to
     * block expired trades.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 倒计时完成
            // Setting 0 here is what makes later pay clicks show the expired toast instead of
            // paying.
            countDown = 0;
            cardPayTvCountDown.setText(getString(R.string.wellebex_cardtreatment_cardpay_unAble_notice_hint));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 将毫秒转化为秒 
            // Integer division truncates, so 59999 ms left shows as 59 seconds.
            countDown = millisUntilFinished / 1000;
            String leftTimeStr = convertCountDown(countDown);
            cardPayTvCountDown.setText(getString(R.string.wellebex_cardtreatment_cardpay_notice_hint, leftTimeStr));
        }
    }

    // 总剩余秒数转化为hh:mm:ss格式，不足一小时时为mm分ss秒
    private String convertCountDown(long timeSecond) {
        StringBuffer countDownSB = new StringBuffer();
        long second, minute, hour;
        hour = timeSecond / 3600;
        minute = (timeSecond - hour * 3600) / 60;
        second = (timeSecond - hour * 3600) % 60;
        if (hour > 0) {
            countDownSB.append(unitFormat(hour)).append(":");
            countDownSB.append(unitFormat(minute)).append(":");
            countDownSB.append(unitFormat(second));
        } else {
            countDownSB.append(unitFormat(minute)).append("分");
            countDownSB.append(unitFormat(second)).append("秒");
        }
        return countDownSB.toString().trim();
    }

    /**
     * Pads values 0 to 9 with a leading zero, so 5 becomes "05". Larger and negative values are
     * returned as plain digits.
     */
    private String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /*------------------------------------------------------------ 退出登陆、页面关闭 -------------------------------------------------------*/

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen, and through finish it still posts an unsuccessful pay
        // result unless a payment had already succeeded.
        finish();
    }

    /**
     * Every close path runs through here, including success, logout and the low-balance dialog, so
     * listeners always get exactly one event per finish call, with isPaySuc telling success from
     * abandonment.
     */
    @Override
    public void finish() {

        PayResultEvent payResultEvent = new PayResultEvent(orderTrade, isPaySuc);
        payResultEvent.setOrderId(orderId);
        payResultEvent.setPayChannel(PayChannel.Medcard);
        payResultEvent.setPayChannelName(channelName);
        payResultEvent.setHosId(hosId);
        payResultEvent.setResourceType(resourceType);
        EventBus.getDefault().post(payResultEvent);

        super.finish();
    }

    @Override
    public void onDestroy() {
        if (null != payFactory) {
            payFactory.destroy();
        }
        if (null != mc) {
            mc.cancel();
        }
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
