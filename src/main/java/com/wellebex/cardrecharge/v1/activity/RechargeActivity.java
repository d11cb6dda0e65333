/*
 * Shows a patient card's holder, ID, account and balance, and starts a recharge from it.
 * initLayout reads the patient id, card id and rechargeCanCharge flag from the launch intent, and
 * only a non-zero card id triggers the balance request. That request's result fills the views and
 * caches card name, number and balance in fields. The recharge button first re-checks the card
 * status with the server and only then opens the pay screen with those cached values under request
 * code 1001, and a successful return reloads the balance. The activity registers with the user
 * manager in initLayout, unregisters in onDestroy and finishes on logout.
 */
package com.wellebex.cardrecharge.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RechargeActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RechargeRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.recharge.RechargeBalanceRes;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.textview.CustomTextView;

import java.text.NumberFormat;
import java.util.List;

/**
 * Function: 充值首页
 */
public class RechargeActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private View recBtnRecharge;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private TextView recLabelDetailIdNum;
    @InjectView
    private CustomTextView recTvDetailName;
    @InjectView
    private CustomTextView recTvDetailAccoutType;
    @InjectView
    private CustomTextView recTvDetailAccout;
    @InjectView
    private CustomTextView recTvDetailBalance;
    @InjectView
    private CustomTextView recTvDetailIdNum;

    /**
     * Both default to 0 when the intent lacks the extras; a card id of 0 means no balance is ever
     * requested and the record menu does nothing.
     */
    private long patId,pcId;

    /**
     * Decides the layout: true adds the record-list menu, false hides the recharge button and the
     * notice.
     */
    private boolean canCharge=false;

    /**
     * Filled only by initViewData after a successful balance load and passed on to the pay screen;
     * until then they are null and 0.
     */
    private String patCardName,patCardNo;
    private double balance;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recharge_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        recBtnRecharge.setOnClickListener(btnClickListener);
        wellebexNoticeView.setContent("payFee","3","reminderFillCardMoney");
        // With no intent or a zero card id nothing below runs, so no menu is added and no request
        // is made.
        if (getInitData()) {
            if (canCharge) {
                wellebexToolBar.inflateMenu(R.menu.wellebex_menu_reclist);
                wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
            } else {
                recBtnRecharge.setVisibility(View.GONE);
                wellebexNoticeView.setVisibility(View.GONE);
            }
            loadRecDetail();
        }
    }

    /**
     * 获取初始化传参
     */
    private boolean getInitData() {
        // Example: an intent without patientCardId yields pcId 0, so this stays false.
        boolean result=false;
        Intent intent = getIntent();
        if (intent!=null){
            patId=intent.getLongExtra("patientId",0);
            pcId=intent.getLongExtra("patientCardId",0);
            canCharge=intent.getBooleanExtra("rechargeCanCharge",false);
            if(pcId!=0){
                result=true;
            }
        }
        return result;
    }


    /**
     * 充值记录item点击事件
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Opens the record list only for the matching item and a known card; every path
            // returns false.
            if (item.getItemId()==R.id.toolbarReclistBtn&&pcId!= 0){
                BaseJSONObject param=new BaseJSONObject();
                param.put("patientId",patId);
                param.put("patientCardId",pcId);
                openNewActivity(RechargeActionContants.ACTION_RECHARGE_LIST_V1.val(),param);
            }
            return false;
        }
    };


    /**
     * 请求查询余额接口
     */
    private void loadRecDetail() {
        // Each callback ends the progress started here, whether the request succeeds or fails.
        startProgress();
        RechargeRequestManager.getRecBalanceRes(RechargeActivity.this,patId, pcId, new IHttpRequestListener<RechargeBalanceRes>() {
            @Override
            public void onSuccess(RechargeBalanceRes data, List<RechargeBalanceRes> dataList, String html) {
                endProgress();
                if (data!=null){
                    setViewByStatus(SUCCESS_VIEW);
                    initViewData(data);
                }else {
                    // A successful reply with no data shows the empty view rather than blank
                    // fields.
                    setViewByStatus(EMPTY_VIEW);
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the fail view calls loadRecDetail again, which restarts the progress and
                // the request.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        loadRecDetail();
                    }
                });
            }
        });

    }

    /**
     * 初始化界面数据
     */
    private void initViewData(RechargeBalanceRes data) {
        recTvDetailName.setText(data.getPatName());
        recLabelDetailIdNum.setText(PatientUtils.getPatientIdentityType(data.getIdCardType()));
        // A null type or type "10" goes through setIdCardText with true; any other type shows the
        // number as given.
        if (data.getIdCardType()!=null&&!"10".equals(data.getIdCardType())){
            recTvDetailIdNum.setText(data.getIdCardNo());
        }else {
            recTvDetailIdNum.setIdCardText(data.getIdCardNo(),true);
        }

        //卡账户名
        patCardName=data.getPatCardName();
        patCardNo=data.getPatCardNo();
        //卡余额
        balance=data.getBalance()==null?0:data.getBalance().doubleValue();
        recTvDetailAccoutType.setText(patCardName);
        recTvDetailAccout.setText(patCardNo);
        // Formats with exactly two decimals, e.g. 1234.5 becomes "1,234.50" in a locale that
        // groups with commas, then "￥1,234.50". A null balance makes format throw, and the catch
        // leaves the field empty.
        try{
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            String cost=nbf.format(data.getBalance());
            recTvDetailBalance.setText(new StringBuffer("￥").append(cost).toString());
        }catch (Exception e){
            recTvDetailBalance.setText("");
        }
    }


    private View.OnClickListener btnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The card's status is fetched fresh on every tap, even when canCharge was true at
            // launch.
            checkPatientCardCanCharge();
        }
    };


    /**
     * 校验当前卡信息，是否可以充值
     */
    private void checkPatientCardCanCharge() {
        showProgressDialog(this);
        PatientRequestManager.getCardNewDetail(this, patId, pcId, new IHttpRequestTimeListener<PatientCardListRes>() {
            @Override
            public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html,String msg,String nowTime) {
                // The dialog is closed on both success and failure before anything else happens.
                cancelProgressDialog();
                // Only reStatus 2 allows recharging. A null reStatus counts as not rechargeable.
                if (null!=data&& null!=data.getReStatus()&& 2==(data.getReStatus().intValue())){//可充值
                    BaseJSONObject param=new BaseJSONObject();
                    param.put("patientId",patId);
                    param.put("patientCardId",pcId);
                    param.put("patientCardName",patCardName);
                    param.put("patientCardNum",patCardNo);
                    param.put("rechargeBalance",balance);
                    // The 1001 here must match the check in onActivityResult, or the balance will
                    // not refresh after paying.
                    openNewActivityForResult(RechargeActionContants.ACTION_RECHARGE_PAY_V1.val(),1001,param);

                }else{//不可充值
                    ToastUtil.showCustomToast(RechargeActivity.this,R.string.wellebex_cardtreatment_cannot_charge_toast);
                }
            }
            @Override
            public void onFail(String kind, String errMsg) {
                // A failed status check only closes the dialog; no pay screen opens and no message
                // is shown.
                cancelProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns and other request codes leave the shown balance untouched.
        if (requestCode==1001&&resultCode == Activity.RESULT_OK){
            loadRecDetail();
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen, since the card data belongs to the previous user.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initLayout so the manager stops calling back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
