/*
 * Lets the user bind a medical card to the patient whose id arrives in the intent. Once a non-zero
 * patient id is read, getCardType loads the card types, fills the type spinner and selects the
 * first type. It then asks checkPatientCardCanTransact whether to show the transfer entry, and
 * queryCardListHttp groups the patient's bound cards by type into cardNoMap.
 * setCardNoListSelectViewStatus uses that cache and the selected type to fill or clear the
 * card-number field and to show or hide the picker arrow. Submitting goes through
 * addCardResultListener, which posts refresh events and then closes the screen, opens phone
 * authentication or shows a dialog, depending on the response flags.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.bridge.wigdet.multiWheelDialog.MultiWheelDialog;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardAddHelpRes;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.adapter.CardNoWheelAdapter;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：添加与绑定就诊卡界面
 */

public class PatientCardAddActivity extends WellebexBaseActivity implements CustomSpinnper.OnItemSeletedListener, IUserStatusListener {
    /**
     * URL of the card-opening protocol page, read from shared preferences key
     * "patientCardAddProtocol" at start and replaced whenever the help request returns a non-blank
     * url.
     */
    private String helpProtocol;
    /**
     * Card types from the last successful type request; onItemSeleted indexes it by spinner
     * position, so its order must match the spinner labels built from it.
     */
    private List<PatientCardTypeListRes> cardTypeList;
    /**
     * Zero means no patient: getInitData and initBundle only load card types when it is non-zero.
     */
    private long patId;//转卡需要的 就诊人信息
    private String patPhone;
    private String patIdCard;
    private String patName;
    /**
     * Wheel selection given to the card-number dialog as its starting state and replaced by each
     * confirmed result; slot 0 holds the chosen list index as a string.
     */
    private String[] selectArray = new String[2];
    /**
     * Null until card types load, then the first type, then whatever the spinner selects.
     */
    private PatientCardTypeListRes selectedCard;//选择的卡类型
    /**
     * Keyed by the integer card type; each value lists the cards already bound to this patient for
     * that type, rebuilt by queryCardListHttp.
     */
    private SparseArray<List<PatientCardAddRes>> cardNoMap = new SparseArray<>();//就诊卡列表缓存

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;//友情提示的引导

    @InjectView
    private CustomSpinnper patSpnAddCardType;// 就诊卡类型
    @InjectView
    private CustomEditText patTvAddCardNo;//就诊卡号
    @InjectView
    private ImageView patIvAddCardNo;//绑定就诊卡下拉按钮
    @InjectView
    private RoundCornerButton patRcbAddCard;//绑定就诊卡按钮

    @InjectView
    private TextView patTvCardAddGetAcount;//开通就诊卡协议入口
    @InjectView
    private TextView patTvgotoCardHandler;//进入转卡页面
    @InjectView
    private View patTvDetailLLBuild;//转卡
    @InjectView
    private TextView patTvAddCardSettedLabel;//添加与绑定就诊卡注释

    /**
     * Only built when more than one card type exists; with a single type the spinner gets no
     * adapter.
     */
    private ArrayAdapter<String> typeAdapter;

    /**
     * One listener shared by four views and dispatched on view id; it is attached only after card
     * types load and selectedCard has been assigned.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.patTvCardAddGetAcount) {//开通就诊卡
                // A cached url opens the page at once; otherwise a foreground request fetches it
                // and opens the page on success.
                if (!Handler_String.isBlank(helpProtocol)) {
                    openAddCardHelpActvity(helpProtocol);
                } else {//本地没有缓存，重新请求
                    updateCardAddPotocol(false);
                }
            } else if (v.getId() == R.id.patTvgotoCardHandler) {//转卡
                // The transfer screen gets the same patient identity this screen received; request
                // code 1006 lets onActivityResult close this screen when the transfer returns
                // RESULT_OK.
                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", patId);
                param.put("patientPhone", patPhone);
                param.put("patientIdCard", patIdCard);
                param.put("patientName", patName);
                openNewActivityForResult(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_MAIN_V1.val(), 1006, param);
            } else if (v.getId() == R.id.patRcbAddCard) {//绑定就诊卡
                String cardNum = patTvAddCardNo.getText().toString().trim();
                // Stays null unless the selected type allows a default card, so the request asks
                // for a default card only when canDefaultFlag is "Y".
                String defaultFlag = null;//默认卡标识
                if ("Y".equals(selectedCard.getCanDefaultFlag())) {
                    defaultFlag = "Y";
                }

                // The dialog shown here is cancelled inside addCardResultListener on failure, on
                // null data and when psvFlag is not "N".
                showProgressDialog(PatientCardAddActivity.this);
                PatientRequestManager.addCardRes(PatientCardAddActivity.this, patId, selectedCard == null ? null : selectedCard.getCardType(),
                        cardNum, defaultFlag, null, addCardResultListener);
            } else if (v.getId() == R.id.patIvAddCardNo) {
                // The arrow is visible only when the selected type has more than one bound card,
                // so the dialog always has a list to show.
                showCardListDialog();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_add_v1;
    }

    @Override
    protected void initLayout() {
        // The user-status listener is registered so a logout closes this screen; onDestroy
        // unregisters it.
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        initWholeView();

        // A cached url is used straight away but refreshed silently in the background; with
        // nothing cached no request is made here and the first click fetches it with a progress
        // dialog.
        helpProtocol = SharedPreferencesUtil.getXmlStringData("patientCardAddProtocol");
        if (!Handler_String.isBlank(helpProtocol)) {
            updateCardAddPotocol(true);
        }

        patSpnAddCardType.setShowWholeWidth(true);
        patSpnAddCardType.setShowListDown(true);
        patSpnAddCardType.setAnimeArrow(true);
        patSpnAddCardType.setUpArrowDrawable(R.drawable.wellebex_patient_arrow_up);
        patSpnAddCardType.setDownArrowDrawable(R.drawable.wellebex_patient_arrow_down);

        wellebexNoticeView.setContent("patient", "3", "reminderBindPatientCard");

        // Card types are requested only when the intent carried a non-zero patient id.
        if (getInitData()) {
            getCardType();
        }
    }

    /**
     * 获取初始数据
     */
    private boolean getInitData() {
        // Reads the four patient extras; a missing patientId defaults to 0, which makes the method
        // return false.
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patientId", 0l);
            patPhone = intent.getStringExtra("patientPhone");
            patIdCard = intent.getStringExtra("patientIdCard");
            patName = intent.getStringExtra("patientName");

            if (patId != 0l) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取开通就诊卡协议地址
     */
    private void updateCardAddPotocol(boolean isBackGround) {
        // Background mode shows no dialog and opens no page; foreground mode shows a dialog and
        // opens the page on success.
        if (!isBackGround) {
            showProgressDialog(this);
        }
        PatientRequestManager.getAddCardHelpRes(this, new IHttpRequestListener<PatientCardAddHelpRes>() {
            @Override
            public void onSuccess(PatientCardAddHelpRes data, List<PatientCardAddHelpRes> dataList, String html) {
                if (!isBackGround) {
                    cancelProgressDialog();
                }
                // Only a non-blank url is stored and adopted; a failure or a blank url leaves the
                // earlier value in place.
                if (data != null && !Handler_String.isBlank(data.getUrl())) {
                    SharedPreferencesUtil.setData("patientCardAddProtocol", data.getUrl());
                    helpProtocol = data.getUrl();
                    if (!isBackGround) {
                        openAddCardHelpActvity(data.getUrl());
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                if (!isBackGround) {
                    cancelProgressDialog();
                }
            }
        });
    }

    /**
     * 获取就诊卡类型
     */
    private void getCardType() {
        // Page-level progress, ended in both callbacks before the view status is set.
        startProgress();
        PatientRequestManager.getCardTypeListRes(PatientCardAddActivity.this, null, new IHttpRequestListener<PatientCardTypeListRes>() {
            @Override
            public void onSuccess(PatientCardTypeListRes data, List<PatientCardTypeListRes> dataList, String html) {
                endProgress();
                // A null or empty list shows the empty view and attaches none of the click
                // listeners.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    // 转卡入口判断
                    boolean isTransactBtnShow = false;
                    // The transfer entry is considered only if some type has canCreateCard "Y";
                    // the loop stops at the first match, e.g. flags [N, Y, N] stop at index 1.
                    for (int i = 0; i < dataList.size(); i++) {
                        PatientCardTypeListRes tmp = dataList.get(i);
                        if (tmp != null) {
                            if (tmp.getCanCreateCard() != null && tmp.getCanCreateCard().equals("Y")) {
                                isTransactBtnShow = true;
                                break;
                            }
                        }
                    }
                    // Hidden first; checkPatientCardCanTransact may reveal it later, when its own
                    // request returns.
                    patTvDetailLLBuild.setVisibility(View.GONE);
                    if (isTransactBtnShow) {
                        checkPatientCardCanTransact();
                    }

                    cardTypeList = dataList;
                    // With one type the spinner is disabled and has no listener, so onItemSeleted
                    // never fires and selectedCard stays that type.
                    if (dataList.size() == 1) {
                        /**
                         * 只有一种卡类型时
                         * 不允许下拉，并且图标去掉
                         */
                        patSpnAddCardType.setEnabled(false);
                        patSpnAddCardType.setCompoundDrawables(null, null, null, null);
                    } else {
                        patSpnAddCardType.setEnabled(true);
                        // Labels follow list order, so a spinner position is also an index into
                        // cardTypeList.
                        String[] cardTypes = new String[dataList.size()];
                        for (int i = 0; i < dataList.size(); i++) {
                            cardTypes[i] = dataList.get(i).getCardName();
                        }
                        typeAdapter = new ArrayAdapter<String>(PatientCardAddActivity.this, R.layout.wellebex_item_patient_relation_spinner_v1, cardTypes);
                        patSpnAddCardType.setAdapter(typeAdapter);
                        patSpnAddCardType.setOnItemClickListener(PatientCardAddActivity.this);
                    }
                    // The first type is preselected before the bound-card query, so
                    // setCardNoListSelectViewStatus has a type when that query returns.
                    selectedCard = dataList.get(0);
                    patSpnAddCardType.setText(selectedCard.getCardName());

                    // 设置已经绑定就诊人可以选择就诊号
                    queryCardListHttp();

                    patIvAddCardNo.setOnClickListener(viewOnClickListener);

                    // 添加就诊卡开通就诊卡事件
                    patTvCardAddGetAcount.setOnClickListener(viewOnClickListener);
                    patTvgotoCardHandler.setOnClickListener(viewOnClickListener);
                    patRcbAddCard.setOnClickListener(viewOnClickListener);

                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the fail view repeats the whole type request.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getCardType();
                    }
                });
            }
        });
    }

    /**
     * 转卡入口显示判断
     */
    private void checkPatientCardCanTransact() {
        // A failed detail request is ignored and the transfer entry stays hidden.
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {
            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                if (data != null) {
                    // The entry is shown when the patient's id card type is null or equals "10".
                    if (data.getIdCardType() == null || "10".equals(data.getIdCardType())) {
                        patTvDetailLLBuild.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check drops positions beyond the loaded list; a valid pick refreshes the
        // card-number field for the new type.
        if (cardTypeList != null && position < cardTypeList.size()) {
            selectedCard = cardTypeList.get(position);
            setCardNoListSelectViewStatus(selectedCard);
        }
    }

    /**
     * 查询所有已经绑定就诊卡，缓存到cardNoMap中
     */
    private void queryCardListHttp() {
        // On failure the dialog is only dismissed: cardNoMap keeps its previous contents (empty on
        // first load) and the field is not refreshed.
        showProgressDialog(this);

        PatientRequestManager.queryCardListRes(PatientCardAddActivity.this, patId, null, new IHttpRequestListener<PatientCardAddRes>() {
            @Override
            public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String html) {
                cancelProgressDialog();
                // With no bound cards the map is not touched and the field is refreshed from
                // whatever it holds.
                if (Handler_Verify.isListTNull(dataList)) {

                    setCardNoListSelectViewStatus(selectedCard);
                    return;
                } else {

                    // Cleared before regrouping so a repeated query does not duplicate cards; e.g.
                    // cards of types 1, 1, 2 give key 1 two entries and key 2 one.
                    cardNoMap.clear();
                    for (PatientCardAddRes card : dataList) {
                        // Cards with a null type are skipped and never appear in any picker.
                        Integer cardType = card.getPatCardType();
                        if (cardType != null) {
                            if (cardNoMap.get(cardType) == null) {
                                cardNoMap.put(cardType, new ArrayList<PatientCardAddRes>());
                            }
                            cardNoMap.get(cardType).add(card);
                        }
                    }
                    setCardNoListSelectViewStatus(selectedCard);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });

    }

    /**
     * 选择卡号下拉框状态控制，并且如果只有一个就诊卡号，则直接填入
     */
    private void setCardNoListSelectViewStatus(PatientCardTypeListRes selectedCard) {
        // Called before types load this does nothing, leaving the field unchanged.
        if (selectedCard == null) {
            return;
        }
        // The label is hidden first and shown again only when exactly one bound card is
        // auto-filled.
        patTvAddCardSettedLabel.setVisibility(View.GONE);
        // 前台hint选择 1表示输入框，2表示选择框
        int hintType = 1;
        // Types flagged isIdCard "Y" use the patient's id card number as the card number and offer
        // no picker.
        if (selectedCard.getIsIdCard() != null && "Y".equals(selectedCard.getIsIdCard())) {
            // 判断是否是身份证绑定
            patTvAddCardNo.setText(patIdCard);
            patIvAddCardNo.setVisibility(View.GONE);
        } else {
            List<PatientCardAddRes> patientCardList = null;
            if (selectedCard.getCardType() != null) {
                patientCardList = cardNoMap.get(selectedCard.getCardType());
            }
            // Zero bound cards clear the field for typing, one fills it with that card's number,
            // and two or more clear it, show the picker and switch to hint type 2.
            if (Handler_Verify.isListTNull(patientCardList)) {
                patTvAddCardNo.setText("");
                patIvAddCardNo.setVisibility(View.GONE);
            } else if (patientCardList.size() == 1) {
                // 如果只有一个就诊卡则去掉选择按钮，并且把就诊号码添加到输入框中
                patTvAddCardSettedLabel.setVisibility(View.VISIBLE);
                patTvAddCardNo.setText(patientCardList.get(0).getPatCardNo());
                patIvAddCardNo.setVisibility(View.GONE);
            } else {
                // 多个就诊卡则显示选择框
                patTvAddCardNo.setText("");
                patIvAddCardNo.setVisibility(View.VISIBLE);
                hintType = 2;
            }
        }
        // Resource hints are the default; the dynamic config below may replace them.
        if (hintType == 1) {
            patTvAddCardNo.setHint(R.string.wellebex_pat_card_num_hint);
        } else {
            patTvAddCardNo.setHint(R.string.wellebex_pat_card_num_hint2);
        }
        // 修改就诊卡号输入框提示
        String patAddHint = DynamicConfigUtil.getSysConfig("patient", "3", "reminderBindCard");
        // The config value is JSON with keys "reminderInput" and "reminderSelect"; a blank key or
        // a parse exception leaves the resource hint in place.
        if (!Handler_String.isBlank(patAddHint)) {
            try {
                BaseJSONObject param = new BaseJSONObject(patAddHint);
                String inputHint;
                if (hintType == 1) {
                    inputHint = param.optString("reminderInput");
                } else {
                    inputHint = param.optString("reminderSelect");
                }

                if (!Handler_String.isBlank(inputHint)) {
                    patTvAddCardNo.setHint(inputHint);
                }
            } catch (Exception e) {
            }
        }

    }

    private void showCardListDialog() {
        // Number of wheels comes from resources and is handed to the dialog.
        int wheelCount = getResources().getInteger(R.integer.wellebex_patient_card_wheel_count);

        List<MultiWheelBaseAdapter<PatientCardAddRes>> adapterList = new ArrayList<>();
        CardNoWheelAdapter adapter = new CardNoWheelAdapter(this);
        // The dialog's confirmed index points into this same list, which is why it is captured as
        // final.
        final List<PatientCardAddRes> cardNoList = cardNoMap.get(selectedCard.getCardType());
        adapter.setDataList(cardNoList);

        adapterList.add(adapter);
        // selectArray supplies the starting position, so reopening the dialog starts at the last
        // confirmed choice.
        MultiWheelDialog<PatientCardAddRes> dialog = new MultiWheelDialog<>(this, selectArray, new IWheelDialogSelectListener() {
            @Override
            public void onConfirmed(String code, String[] dataResult) {
                selectArray = dataResult;
                // Slot 0 is the list index as text; e.g. "2" puts the third bound card's number
                // into the field.
                if (dataResult != null && !Handler_String.isBlank(dataResult[0])) {
                    int position = Integer.parseInt(dataResult[0]);
                    patTvAddCardNo.setText(cardNoList.get(position).getPatCardNo());
                }
            }
        }, wheelCount, null);
        dialog.setAdapterList(adapterList);
        dialog.show();
    }

    /**
     * 打开开通就诊卡协议页面
     */
    private void openAddCardHelpActvity(String helpUrl) {

        // The page receives the helpProtocol field under key "patientCardHelpUrl", the extra
        // PatientCardAddHelpActivity reads.
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientCardHelpUrl", helpProtocol);
        openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_HELP_V1.val(), param);
    }

    /**
     * Non-null data posts both refresh events before any branching, so other screens refresh
     * whatever happens next; null data only cancels the dialog.
     */
    private IHttpRequestListener<PatientCardAddRes> addCardResultListener = new IHttpRequestListener<PatientCardAddRes>() {
        @Override
        public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String html) {
            if (data != null) {
                EventBus.getDefault().post(new PatientRefreshEvent());
                EventBus.getDefault().post(new PatientCardRefreshEvent());
                // With psvFlag "N" the phone decides: a valid phone with verifyFlag "Y" opens
                // authentication with patient id, card id and phone, and this screen closes; a
                // valid phone without it shows the unverified dialog; a missing or invalid phone
                // shows the no-authentication dialog.
                if (data.getPsvFlag() != null && "N".equals(data.getPsvFlag())) {
                    String phoneNo = data.getPhoneNo();
                    if (!Handler_String.isEmpty(phoneNo) && Handler_Verify.vaildPhone(phoneNo)) {
                        if (!Handler_String.isBlank(data.getVerifyFlag()) && "Y".equals(data.getVerifyFlag())) {
                            // 该就诊卡的手机号需要验证，进入验证页面
                            BaseJSONObject json = new BaseJSONObject();
                            json.put("patientId", patId);
                            json.put("patientCardId", data.getPcId());
                            json.put("patientCardPhoneNo", phoneNo);
                            openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), json);
                            finish();
                        } else {
                            // Both dialogs cannot be cancelled, so the screen closes only through
                            // the confirm button.
                            new MaterialDialog.Builder(PatientCardAddActivity.this)
                                    .theme(Theme.LIGHT).cancelable(false)
                                    .content(R.string.wellebex_pat_card_unverify_toast)
                                    .positiveText(android.R.string.yes)
                                    .positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            finish();
                                        }
                                    }).show();
                        }
                    } else {
                        new MaterialDialog.Builder(PatientCardAddActivity.this)
                                .theme(Theme.LIGHT).cancelable(false)
                                .content(R.string.wellebex_pat_card_no_authenticate_toast)
                                .positiveText(android.R.string.yes)
                                .positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        finish();
                                    }
                                }).show();
                    }

                } else {
                    // Any other psvFlag, including null, means the card is bound and the screen
                    // closes.
                    cancelProgressDialog();
                    finish();
                }
            } else {
                cancelProgressDialog();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
        }
    };

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the fields saved by onSaveInstanceState and reloads card types only for a
        // non-zero patient id.
        patId = savedInstanceState.getLong("patientId");
        patPhone = savedInstanceState.getString("patientPhone");
        patIdCard = savedInstanceState.getString("patientIdCard");
        patName = savedInstanceState.getString("patientName");

        if (patId != 0l) {
            getCardType();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the intent extras so initBundle can read them back.
        outState.putLong("patientId", patId);
        outState.putString("patientPhone", patPhone);
        outState.putString("patientIdCard", patIdCard);
        outState.putString("patientName", patName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the transfer screen closes this one.
        if (1006 == requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
