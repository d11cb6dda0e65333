/*
 * Shows one patient card's details, loaded by patient id and card id, and lets the user start card
 * authentication or unbind the card. initLayout reads both ids from the intent and requests the
 * details only when both are nonzero. A successful response fills the name, number and insurance
 * badge and attaches one shared click listener to both action rows. Authentication first fetches
 * fresh card details and opens the authentication screen for result (request code 1004) only when
 * the card has a valid phone and verify flag "Y"; a successful result marks the card insured
 * locally. Unbinding asks for confirmation, deletes the card, posts three refresh events on
 * EventBus and closes the screen, which also closes on user logout.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人卡详情界面
 */
public class PatientCardDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView patTvCardItemName;
    @InjectView
    private TextView patTvCardItemNo;
    @InjectView
    private TextView patTvCardItemInsurence;
    @InjectView
    private View patRcbDetailInsurence;
    @InjectView
    private View patRcbDetailRelease;
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    /**
     * Set only by a successful detail load and null until then, so onActivityResult checks it; the
     * unbind callback reads its card id.
     */
    private PatientCardListRes cardData;
    /**
     * 就诊人id
     */
    private long patId;
    /**
     * 就诊人卡id
     */
    private long pcId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_detail_v1;
    }

    @Override
    protected void initLayout() {
        //初始化toolbar
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; while registered, onUserLogout closes this screen.
        WellebexUserManager.getInstance().register(this);
        initWholeView();

        //设置view操作提示
        wellebexNoticeView.setContent("patient", "3", "reminderPatientRemoveCard");
        // With either id missing no request is made and the layout stays as inflated.
        if(getInitData()){
            initData();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if(intent!=null) {
            // Missing extras default to 0, which counts as absent: an intent carrying patientId 12
            // but no patientCardId leaves pcId at 0, so getInitData returns false.
            pcId = intent.getLongExtra("patientCardId", 0L);
            patId = intent.getLongExtra("patientId", 0L);
        }
        return 0L!=pcId && 0L!=patId;
    }

    private void initData() {
        startProgress();
        // A null body shows the empty view rather than the success view; onFail shows the failure
        // view, whose click calls initData again and restarts the progress indicator.
        PatientRequestManager.getPatientCardDetailRes(this, patId, pcId, new IHttpRequestListener<PatientCardListRes>() {
            @Override
            public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
                endProgress();
                if(null!=data) {
                    setViewByStatus(SUCCESS_VIEW);
                    cardData = data;
                    patTvCardItemName.setText(cardData.getPatCardName());
                    patTvCardItemNo.setText(cardData.getPatCardNo());
                    //需要判断是否存在保险信息
                    if(Handler_String.isBlank(cardData.getPsvFlag())){
                        patTvCardItemInsurence.setVisibility(View.INVISIBLE);
                        patRcbDetailInsurence.setVisibility(View.GONE);
                    }else {
                        patTvCardItemInsurence.setVisibility(View.VISIBLE);
                        patTvCardItemInsurence.setText("Y".equals(cardData.getPsvFlag()) ? R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
                        patTvCardItemInsurence.setBackgroundResource("Y".equals(cardData.getPsvFlag()) ? R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
                        if("N".equals(cardData.getPsvFlag())){
                            patTvCardItemInsurence.setVisibility(View.INVISIBLE);
                        }
                        //已投保时隐藏认证入口
                        if ("Y".equals(cardData.getPsvFlag())){
                            patRcbDetailInsurence.setVisibility(View.GONE);
                        }else {//如果无绑定,则可以进行操作,
                            patRcbDetailInsurence.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listeners are attached only after a non-null card loads, so neither row
                    // reacts to clicks before that.
                    patRcbDetailInsurence.setOnClickListener(viewOnClickListener);
                    patRcbDetailRelease.setOnClickListener(viewOnClickListener);
                }else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        initData();
                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1004 is the request code passed when the authentication screen is opened; on RESULT_OK
        // the card is marked insured locally without reloading from the server.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            if (null != cardData) {
                // With the flag just set to "Y", both ternaries below always pick the insured text
                // and the enabled background.
                cardData.setPsvFlag("Y");
                patRcbDetailInsurence.setVisibility(View.GONE);
                patTvCardItemInsurence.setText("Y".equals(cardData.getPsvFlag()) ? R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
                patTvCardItemInsurence.setBackgroundResource("Y".equals(cardData.getPsvFlag()) ? R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
                patTvCardItemInsurence.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // Reads the same keys onSaveInstanceState writes and loads the details again only when
        // both ids are nonzero.
        pcId = savedInstanceState.getLong("patientCardId", 0L);
        patId = savedInstanceState.getLong("patientId", 0L);
        if(0L!=pcId && 0L!=patId){
            initData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key names as the intent extras, so initBundle and getInitData read the ids
        // the same way.
        outState.putLong("patientCardId", pcId);
        outState.putLong("patientId", patId);
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    /**
     * 处理用户登出时的一些业务
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * One listener serves both action rows and tells them apart by view id.
     */
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            //认证
            if(view.getId()==R.id.patRcbDetailInsurence){
                showProgressDialog(PatientCardDetailActivity.this);
                // Asks for the card's latest details instead of using cardData, so the phone
                // number and verify flag checked in the callback are current.
                PatientRequestManager.getCardNewDetail(PatientCardDetailActivity.this, patId, pcId, getCardNewDetailListener);
            //解除绑定
            }else if (view.getId()==R.id.patRcbDetailRelease) {
                new MaterialDialog.Builder(PatientCardDetailActivity.this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_pat_detail_card_delete_toast)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color))
                        .negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                showProgressDialog(PatientCardDetailActivity.this);
                                // Deletes by the loaded card's own id rather than the pcId field;
                                // cardData is non-null here because the row's listener is attached
                                // only after a card loads.
                                PatientRequestManager.deleteCardRes(PatientCardDetailActivity.this, patId, cardData.getPcId(), new IHttpRequestListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                        cancelProgressDialog();
                                        //发送事件更新列表界面
                                        EventBus.getDefault().post(new PatientRefreshEvent());
                                        EventBus.getDefault().post(new PatientCardRefreshEvent());
                                        EventBus.getDefault().post(new PatientCardDeleteEvent(cardData.getPcId()));
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String kind, String errMsg) {
                                        cancelProgressDialog();
                                        // On failure the screen stays open and shows the server's
                                        // message.
                                        ToastUtil.showCustomToast(PatientCardDetailActivity.this, errMsg);
                                    }
                                });
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * 就诊卡最新详情请求回调
     */
    private IHttpRequestTimeListener<PatientCardListRes> getCardNewDetailListener = new IHttpRequestTimeListener<PatientCardListRes>() {
        @Override
        public void onSuccess(final PatientCardListRes cardInfo, List<PatientCardListRes> dataList, String html, String proVersion, final String dburl) {
            cancelProgressDialog();
            // A null card only dismisses the progress dialog, and no dialog or screen follows.
            if (null != cardInfo) {
                //是否认证过
                String phoneNo = cardInfo.getPhoneNo();
                // Three outcomes: a valid phone with verify flag "Y" opens authentication; a valid
                // phone with any other flag shows the unverified dialog; an empty or invalid phone
                // shows the cannot-authenticate dialog.
                if (!Handler_String.isEmpty(phoneNo) && Handler_Verify.vaildPhone(phoneNo)) {
                    if ((!Handler_String.isBlank(cardInfo.getVerifyFlag()) && "Y".equals(cardInfo.getVerifyFlag()))) {//Y为认证,N为未认证
                        //跳转到就诊卡认证界面
                        BaseJSONObject jsonObject = new BaseJSONObject();
                        jsonObject.put("patientId", patId);
                        // The card id comes from the fresh response, and the phone number sent is
                        // the one just validated.
                        jsonObject.put("patientCardId", cardInfo.getPcId());
                        jsonObject.put("patientCardPhoneNo", phoneNo);
                        // Request code 1004 is the one onActivityResult checks to mark the card
                        // insured.
                        openNewActivityForResult(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), 1004, jsonObject);
                    } else {//未认证时
                        new MaterialDialog.Builder(PatientCardDetailActivity.this)
                                .theme(Theme.LIGHT)
                                .cancelable(false)//对话框外部点击不取消
                                .content(R.string.wellebex_pat_card_unverify_toast)
                                .positiveText(android.R.string.yes)
                                .positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
                                .show();
                    }
                } else {//手机号为空或无效
                    new MaterialDialog.Builder(PatientCardDetailActivity.this)
                            .theme(Theme.LIGHT)
                            .cancelable(false)//对话框外部点击不取消
                            .content(R.string.wellebex_pat_card_no_authenticate_toast)
                            .positiveText(android.R.string.yes)
                            .positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
                            .show();
                }

            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(PatientCardDetailActivity.this, errMsg);
        }
    };
}
