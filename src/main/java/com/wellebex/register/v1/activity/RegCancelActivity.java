/*
 * Cancels an appointment, or requests a refund when it was already paid, with a reason chosen from
 * a configured list. initLayout reads the record from Intent extras; only when the required ids
 * are present does it load the reasons and fill the views. hasPayed decides the title, the reason
 * label and whether the amount and refund notice show. Submitting needs a chosen reason and then
 * sends the cancel request. On success it posts MyRegUpdateEvent so the appointment list reloads
 * on resume, then shows a dialog whose OK button closes the screen.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * 取消预约/申请退款
 */
public class RegCancelActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView regCancelTvPatName;
    @InjectView
    private CustomTextView regCancelTvPatIDCard;
    @InjectView
    private TextView regCancelTvOffName;
    @InjectView
    private TextView regCancelTvDocName;
    @InjectView
    private TextView regCancelTvDocTitle;
    @InjectView
    private TextView regCancelTvTime;
    @InjectView
    private View regCancelMoneyContainer;
    @InjectView
    private TextView regCancelTvMoney;
    @InjectView
    private View regCancelReasonContainer;
    @InjectView
    private CustomSpinnper regCancelTvReason;
    @InjectView
    private View regCancelBtnSubmit;
    /**
     * 该预约记录是否已支付
     */
    private boolean hasPayed = false;
    /**
     * 取消/退款原因列表
     */
    private String[] cancelReasonList;

    /**
     * 当前申请退款/取消原因
     */
    private String cancelReason = null;
    /**
     * 该预约记录收费金额
     */
    private double cost;
    /**
     * 就诊人信息
     */
    private long patId;
    /**
     * Name and ID card number are only displayed. Of the patient fields, only patId goes into the
     * cancel request.
     */
    private String patName;
    private String patIdCard;

    /**
     * 科室名称
     */
    private String offName;
    /**
     * 预约医生名称
     */
    private String docName;
    /**
     * 预约医生职称
     */
    private String docTitle;
    /**
     * 预约时间
     */
    private String orderTime;
    /**
     * 预约记录详情id
     */
    private long regId;

    /**
     * 预约的日期类型
     */
    private int regType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_cancel_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // If a required extra is missing, the views are never filled and the submit button gets no
        // listener.
        if (getInitData()) {
            loadCancelReason();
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
            patId = intent.getLongExtra("patientId", 0l);
            patName = intent.getStringExtra("patientName");
            patIdCard = intent.getStringExtra("patientIdCard");
            regId = intent.getLongExtra("regDetailId", 0l);
            // -1.00 marks a missing cost. initViewData compares against exactly -1 and shows a
            // blank amount instead of formatting it.
            cost = intent.getDoubleExtra("regDetailCost", -1.00);
            orderTime = intent.getStringExtra("regDetailTime");
            hasPayed = intent.getBooleanExtra("regDetailPayed", false);
            regType = intent.getIntExtra("appointmentDayType", -1);
            docName = intent.getStringExtra("docName");
            docTitle = intent.getStringExtra("docTitle");
            offName = intent.getStringExtra("sectionName");

            // regId, patId and regType are all sent with the cancel request, so each must be
            // present. A missing extra leaves 0 or -1 and fails this check, while names, cost and
            // time are optional.
            if (regId != 0 && patId != 0 && regType != -1) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 获取取消原因列表
     */
    private void loadCancelReason() {
        // Reasons come from dynamic config of type CancelReason, not from a network request, so
        // the views are filled in the same call.
        List<SysEnumDB> sysEnumDBs = DynamicConfigUtil.getSysEnumConfig(MainRequestManager.SysEnumType.CancelReason);
        initViewData(sysEnumDBs);
    }

    @SuppressWarnings("deprecation")
    private void initViewData(List<SysEnumDB> cancelReasons) {
        // Caps the name width at 9/20 of PixValue.width(), multiplying before the integer
        // division; a width of 1080 gives 486.
        regCancelTvPatName.setMaxWidth(PixValue.width() * 9 / 20);
        regCancelTvPatName.setText(patName);
        regCancelTvPatIDCard.setIdCardText(patIdCard, true);
        // The office name view is hidden when the sectionName extra is absent.
        regCancelTvOffName.setVisibility(offName == null ? View.GONE : View.VISIBLE);
        regCancelTvOffName.setText(offName);
        regCancelTvDocName.setText(docName);
        regCancelTvDocTitle.setText(docTitle);
        regCancelTvTime.setText(orderTime);
        if (!hasPayed) {
            // 未支付的预约取消,费用部分移除,提示文字修改
            regCancelMoneyContainer.setVisibility(View.GONE);
            regCancelTvReason.setText(R.string.wellebex_reg_cancel_reason_label);
            setTitle(R.string.wellebex_register_cancel_name);
        } else {
            // 已支付的预约执行退款操作,显示预约费用金额
            regCancelMoneyContainer.setVisibility(View.VISIBLE);
            regCancelTvReason.setText(R.string.wellebex_reg_refund_reason_label);
            setTitle(R.string.wellebex_register_refund_name);
            // A missing cost shows an empty amount rather than a formatted -1.00.
            if (cost == -1) {
                regCancelTvMoney.setText("");
            } else {
                try {
                    // Always prints two decimals in the default locale, so a cost of 25 shows as
                    // ￥25.00. If formatting throws, the amount is left blank.
                    NumberFormat nbf = NumberFormat.getNumberInstance();
                    nbf.setMaximumFractionDigits(2);
                    nbf.setMinimumFractionDigits(2);
                    regCancelTvMoney.setText(new StringBuffer("￥").append(nbf.format(cost)).toString());
                } catch (Exception e) {
                    regCancelTvMoney.setText("");
                }
            }
            // The refund notice is set only for paid records.
            wellebexNoticeView.setContent("register", "3", "reminderReturnRegister");
        }

        // Each config entry's value becomes the spinner text at the same index. With a null or
        // empty list, cancelReasonList stays null and the reason section is hidden, so
        // cancelReason is never set and submitting shows the no-reason toast.
        if (cancelReasons != null && !cancelReasons.isEmpty()) {
            cancelReasonList = new String[cancelReasons.size()];
            for (int index = 0; index < cancelReasons.size(); index++) {
                cancelReasonList[index] = cancelReasons.get(index).getValue();
            }
        }
        regCancelReasonContainer.setVisibility(cancelReasonList == null ? View.GONE : View.VISIBLE);
        if (cancelReasonList != null) {
            regCancelTvReason.setAdapter(new ArrayAdapter<>(RegCancelActivity.this, R.layout.wellebex_item_office_filter_spinner_v1, cancelReasonList));
            regCancelTvReason.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
                @Override
                public void onItemSeleted(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // The position indexes cancelReasonList directly. The chosen text becomes
                        // the reason to submit and also replaces the spinner's label.
                        cancelReason = cancelReasonList[position];
                        regCancelTvReason.setText(cancelReasonList[position]);
                    } catch (Exception e) {
                    }
                }
            });
        }

        regCancelBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // cancelReason is null until an item is picked from the spinner.
                if (cancelReason == null) {
                    ToastUtil.showCustomToast(RegCancelActivity.this, R.string.wellebex_reg_cancel_no_reason_toast);
                } else {
                    showProgressDialog(RegCancelActivity.this);
                    // Sends the record id, patient id, regType and the chosen reason text.
                    RegisterRequestManager.cancelRegV2Res(RegCancelActivity.this, regId, patId, regType, cancelReason, new IHttpRequestListener<Boolean>() {

                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            cancelProgressDialog();
                            // 刷新预约记录列表
                            EventBus.getDefault().post(new MyRegUpdateEvent());
                            // cancelable(false) means back or an outside touch cannot dismiss the
                            // dialog. Only the positive button closes it, which also finishes this
                            // activity; the message depends on hasPayed.
                            new MaterialDialog.Builder(RegCancelActivity.this).theme(Theme.LIGHT).cancelable(false)
                                    .content(hasPayed ? R.string.wellebex_reg_cancel_suc_payed_toast : R.string.wellebex_reg_cancel_suc_unpayed_toast)
                                    .positiveText(android.R.string.yes)
                                    .positiveColor(getResources().getColor(R.color.wellebex_reg_detail_dialog_positive_color))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            finish();
                                        }
                                    }).show();
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            // On failure only the progress dialog closes, and the form stays as it
                            // was so the user can submit again.
                            cancelProgressDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen, since the request acts for the signed-in user.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
