/*
 * Runs the screen where a patient applies for a card. It reads a patient id from the launching
 * intent and loads that patient's details. After the details load, it requests the fee-type config
 * and then the card types that can be created. The user picks card type, fee type, nation and
 * address through dialogs that are created on first use, and their selection callbacks write into
 * the activity's fields. The address list may first be refreshed from a downloaded text file,
 * cached in the local database and tracked by an MD5 hash kept in shared preferences. Submit
 * validates these fields, can ask for confirmation, posts the application, broadcasts refresh
 * events and closes the screen; a logout also closes it.
 */
package com.wellebex.transact.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.main.AreaConfigRes;
import com.wellebex.netbus.v1.response.main.HosCustomConfigRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientMedCardRes;
import com.wellebex.patient.v1.entity.PatientRelationEntity;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.transact.v1.dialog.TransactAreaDialog;
import com.wellebex.transact.v1.dialog.TransactCardDialog;
import com.wellebex.transact.v1.dialog.TransactFeeTypeDialog;
import com.wellebex.transact.v1.dialog.TransactFolkNameDialog;
import com.wellebex.transact.v1.entity.db.AreaItemDB;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 办卡交易页面
 */
public class PatientCardTransactMainActivity extends WellebexBaseActivity implements
        IUserStatusListener, TransactAreaDialog.OnAreaSelectListener, TransactCardDialog.OnCardTypeSelectListener,
        TransactFeeTypeDialog.OnFeeTypeSelectListener, TransactFolkNameDialog.OnFolkNameSelectListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private CustomTextView patCardTransactTvName;
    @InjectView
    private TextView patCardTransactTvIdCardLabel;
    @InjectView
    private CustomTextView patCardTransactTvIdCard;
    @InjectView
    private CustomTextView patCardTransactTvPhone;
    @InjectView
    private CustomTextView patCardTransactTvAddr;
    @InjectView
    private CustomEditText patCardTransactEtPostcodes;
    /**
     * The submit, address, card and nation buttons get their click listener only after the patient
     * detail loads, so they do nothing while loading or on the empty and fail views.
     */
    @InjectView
    private View patCardTransactBtnSubmit;
    @InjectView
    private CustomTextView patCardTransactTvCard;
    @InjectView
    private CustomTextView patCardTransactTvFeeType;
    @InjectView
    private CustomTextView patCardTransactTvNation;
    @InjectView
    private CustomTextView patCardTransactTvBrithDay;
    @InjectView
    private CustomTextView patCardTransactTvSex;
    /**
     * Shown only when the patient record carries both a non-blank guardian name and a non-blank
     * guardian ID number.
     */
    @InjectView
    private View patCardTransactGuardianContainer;
    @InjectView
    private CustomTextView patCardTransactTvGuardianName;
    @InjectView
    private CustomTextView patCardTransactTvGuardianIdCard;
    @InjectView
    private CustomTextView patCardTransactTvGuardianRelation;
    @InjectView
    private View patCardTransactBtnAddr;
    @InjectView
    private View patCardTransactBtnCard;
    /**
     * Fee-type row; made visible, and its button clickable, only when the fee-type config request
     * returns a non-empty list.
     */
    @InjectView
    private View patCardTransactContainerFeeType;
    @InjectView
    private View patCardTransactBtnFeeType;
    @InjectView
    private View patCardTransactBtnNation;

    /**
     * Patient the card is applied for. 0 means the intent had no id, and then nothing is loaded.
     * Also saved to and restored from the instance-state bundle.
     */
    private long patId;
    private TransactAreaDialog transactAreaDialog = null;
    private TransactCardDialog transactCardDialog = null;
    private TransactFeeTypeDialog transactFeeTypeDialog = null;
    private TransactFolkNameDialog transactFolkNameDialog = null;
    /**
     * True once the area data is taken as current for this screen. Request failures reset it to
     * false, so the next address tap repeats the config request.
     */
    private boolean hasLoadAddrInfo = false;
    /**
     * Selected card type code. It stays null if the card-type request fails or returns no
     * creatable type, and submit is then blocked.
     */
    private Integer patCardType;
    /**
     * Address parts sent with the application. onSelect sets them either from the patient record
     * or from the area dialog, and any of them may be null.
     */
    private String province = null;
    private String city = null;
    private String region = null;
    /**
     * Fee type value, not its display text, from the fee-type dialog; it is required only when
     * feeTypeList is non-empty.
     */
    private String feeType;
    /**
     * Display text of the chosen nation, as passed to onSelectFolkName.
     */
    private String folkName;
    /**
     * Validated postcode, or null when the field is left blank; it is filled at submit time.
     */
    private String postCodes;
    /**
     * Card types whose canCreateCard flag is exactly "Y"; the list stays null until at least one
     * such type arrives.
     */
    private List<PatientCardTypeListRes> patCardTypeList = null;
    private List<HosCustomConfigRes> feeTypeList = null;
    private List<SysEnumDB> folkNameList = null;

    /**
     * Copied from the patient detail so the success page can show them after submission.
     */
    private String patPhone;
    private String patIdCard;
    private String patName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_main_v1;
    }

    @Override
    protected void initLayout() {
        statusBarHeight = 0;
        setToolBar(wellebexToolBar);
        // Registering lets onUserLogout close this screen; onDestroy undoes the registration.
        WellebexUserManager.getInstance().register(this);

        initWholeView();
        wellebexNoticeView.setTitle(getString(R.string.wellebex_pat_card_transact_notice_label));
        // The same config group is read again at submit time for the second confirmation text.
        wellebexNoticeView.setContent("patient", "3", "reminderCreatePatientCard");

        // Without a non-zero patient id the screen stays in its initial state and never requests
        // data.
        if(getInitData()) {
            loadPatientInfo();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if(intent != null) {
            // A missing extra yields 0, which is treated as no patient.
            patId = intent.getLongExtra("patientId", 0);
            if(patId != 0) {
                return true;
            }
        }
        return false;
    }

    private void loadPatientInfo() {
        // Both callbacks end the progress view before switching the view state.
        startProgress();
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {
            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                endProgress();
                if(data != null) {
                    setViewByStatus(SUCCESS_VIEW);

                    patPhone = data.getPhoneNo();
                    patIdCard = data.getIdCardNo();
                    patName = data.getPatName();

                    patCardTransactTvName.setText(data.getPatName());
                    // The label follows the identity type of the record rather than a fixed ID
                    // card label.
                    patCardTransactTvIdCardLabel.setText(PatientUtils.getPatientIdentityType(data.getIdCardType()));
                    if(Handler_String.isBlank(data.getIdCardNo())) {
                        // A record without an ID number shows a hint instead of an empty field.
                        patCardTransactTvIdCard.setText(R.string.wellebex_pat_card_transact_no_idcard_hint);
                    } else {
                        patCardTransactTvIdCard.setIdCardText(data.getIdCardNo(), true, true);
                    }
                    patCardTransactTvPhone.setPhoneText(data.getPhoneNo());
                    // Reuses the area-select callback to fill the address text and the province,
                    // city and region fields from the record. A patient with a stored address can
                    // therefore submit without opening the area dialog.
                    onSelect(data.getProvince(), data.getCity(), data.getCounty());

                    patCardTransactBtnSubmit.setOnClickListener(viewOnClickListener);
                    patCardTransactBtnAddr.setOnClickListener(viewOnClickListener);
                    patCardTransactBtnCard.setOnClickListener(viewOnClickListener);
                    patCardTransactBtnNation.setOnClickListener(viewOnClickListener);

                    /* 儿童信息是否展示 */
                    if(!Handler_String.isBlank(data.getGuardianName()) && !Handler_String.isBlank(data.getGuardianIdCardNo())) {
                        patCardTransactTvBrithDay.setText(data.getBirthday());
                        if(data.getSex() != null) {
                            // Sex code 0 is shown as female (女) and any other non-null value as
                            // male (男); null leaves the field empty.
                            patCardTransactTvSex.setText(data.getSex() == 0 ? "女" : "男");
                        } else {
                            patCardTransactTvSex.setText("");
                        }
                        patCardTransactTvGuardianName.setText(data.getGuardianName());
                        patCardTransactTvGuardianIdCard.setIdCardText(data.getGuardianIdCardNo(), true, true);
                        // The stored relation code is turned into its display name; an unknown
                        // code shows as empty text.
                        patCardTransactTvGuardianRelation.setText(getChkRelation(data.getRelation()));
                        patCardTransactGuardianContainer.setVisibility(View.VISIBLE);
                    } else {
                        patCardTransactGuardianContainer.setVisibility(View.GONE);
                    }

                    /* 获取费用类型和卡类型 */
                    getHosFeeTypeListRes();
                    getCardType();
                } else {
                    // A successful call with no data shows the empty view and leaves every button
                    // without a listener.
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the fail view reruns the whole load.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPatientInfo();
                    }
                });
            }
        });
    }

    /**
     * 请求卡类型
     */
    private void getCardType() {

        PatientRequestManager.getCardTypeListRes(this, null, new IHttpRequestListener<PatientCardTypeListRes>() {
            @Override
            public void onSuccess(PatientCardTypeListRes data, List<PatientCardTypeListRes> dataList, String html) {
                // Keeps only the types that may be created. For example, types A(Y), B(N) and C(Y)
                // give patCardTypeList [A, C], and A is preselected.
                if(!Handler_Verify.isListTNull(dataList)) {
                    PatientCardTypeListRes tmp;
                    for(int i = 0;i < dataList.size(); i++) {
                        tmp = dataList.get(i);
                        // Only an exact "Y" counts; null or any other value is skipped.
                        if(tmp != null && tmp.getCanCreateCard() != null && tmp.getCanCreateCard().equals("Y")) {
                            // The list is created on the first match, so it stays null when
                            // nothing qualifies, and changeCardType then requests the types again.
                            if(patCardTypeList == null) {
                                patCardTypeList = new ArrayList<PatientCardTypeListRes>();
                            }
                            patCardTypeList.add(tmp);
                        }
                    }
                    if(!Handler_Verify.isListTNull(patCardTypeList)) {
                        // With a single creatable type there is nothing to choose, so the card
                        // text's drawables are removed and the card button is disabled.
                        if(patCardTypeList.size() == 1) {
                            patCardTransactTvCard.setCompoundDrawables(null, null, null, null);
                            patCardTransactBtnCard.setEnabled(false);
                        } else {
                            patCardTransactBtnCard.setEnabled(true);
                        }
                        // The first creatable type is preselected, so submit can proceed without
                        // opening the dialog.
                        patCardTransactTvCard.setText(patCardTypeList.get(0).getCardName());
                        patCardType = patCardTypeList.get(0).getCardType();
                    }
                }
            }

            // Failure is silent and patCardType is left as it was; while the list is still null, a
            // tap on the card button repeats the request.
            @Override
            public void onFail(String kind, String errMsg) {

            }
        });
    }

    /**
     * 获取费用类型
     */
    private void getHosFeeTypeListRes() {
        showProgressDialog(this);
        // Fee-type options come from the custom config entry keyed "HOS_INS_TYPE". When it is
        // empty or the request fails, the row stays hidden and feeType is never required.
        MainRequestManager.getHosCustomConfigRes(this, "HOS_INS_TYPE",
                new IHttpRequestListener<HosCustomConfigRes>() {
                    @Override
                    public void onSuccess(HosCustomConfigRes data, List<HosCustomConfigRes> dataList, String html) {
                        cancelProgressDialog();
                        if(!Handler_Verify.isListTNull(dataList)) {
                            // The list is kept as returned and handed to the fee dialog when that
                            // dialog is first built.
                            feeTypeList = dataList;
                            patCardTransactContainerFeeType.setVisibility(View.VISIBLE);
                            patCardTransactBtnFeeType.setOnClickListener(viewOnClickListener);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                    }
                });
    }

    /**
     * 查询与监护人关系
     */
    private String getChkRelation(String relation) {
        // Returns the display name whose relation code equals the given code. A null code, no
        // match, an empty list or any exception all yield an empty string.
        String result = "";
        try {
            List<PatientRelationEntity> relationList = PatientUtils.getRelationList(PatientCardTransactMainActivity.this);
            if (!Handler_Verify.isListTNull(relationList)) {
                for(int i = 0;i < relationList.size(); i++) {
                    if(relation != null && relation.equals(relationList.get(i).getRelationCode())) {
                        result = relationList.get(i).getRelation();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 提交办卡
     */
    private void submitMedCard() {
        showProgressDialog(this);
        // The fixed "Y" and the two null arguments are passed as they stand. The address parts,
        // postcode, fee type and nation come from the fields filled by the dialogs and the submit
        // checks.
        PatientRequestManager.submitMedCardRes(this, patId, patCardType, "Y", null,
                null, province, city, region, postCodes, feeType, folkName,
                new IHttpRequestListener<PatientMedCardRes>() {
                    @Override
                    public void onSuccess(PatientMedCardRes data, List<PatientMedCardRes> dataList, String html) {
                        cancelProgressDialog();
                        // Refresh events are posted on every success, even without response data,
                        // so listeners for patient and card changes can reload.
                        EventBus.getDefault().post(new PatientRefreshEvent());
                        EventBus.getDefault().post(new PatientCardRefreshEvent());
                        // With card data, the success screen opens with the cached patient fields
                        // plus the new card name and number, and RESULT_OK is set. Without it only
                        // a toast is shown. The screen finishes in both cases.
                        if(data != null) {
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("patientPhone", patPhone);
                            param.put("patientIdCard", patIdCard);
                            param.put("patientName", patName);
                            param.put("patientCardName", data.getPatCardName());
                            param.put("patientCardNum", data.getPatCardNo());
                            openNewActivity(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_SUC_V1.val(), param);
                            setResult(Activity.RESULT_OK);
                        } else {
                            ToastUtil.showCustomToast(PatientCardTransactMainActivity.this,
                                    R.string.wellebex_pat_card_transact_success_toast);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // On failure the screen stays open with the entered values, so the user
                        // can submit again.
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(PatientCardTransactMainActivity.this, errMsg);
                    }
                });
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The checks run in order and stop at the first failure: card type, fee type, address
            // text, then postcode.
            if(v.getId() == R.id.patCardTransactBtnSubmit) {

                if(patCardType == null) {
                    ToastUtil.showCustomToast(PatientCardTransactMainActivity.this,
                            R.string.wellebex_pat_card_transact_no_card_toast);
                    return;
                }

                // Fee type is mandatory only when fee types were loaded; if the config returned
                // none, a null feeType passes.
                if(!Handler_Verify.isListTNull(feeTypeList) && feeType == null) {
                    ToastUtil.showCustomToast(PatientCardTransactMainActivity.this,
                            R.string.wellebex_pat_card_transact_no_fee_toast);
                    return;
                }

                // The address check reads the displayed text, so an address filled from the record
                // satisfies it.
                String addr = patCardTransactTvAddr.getText().toString().trim();
                if(Handler_String.isEmpty(addr)) {
                    ToastUtil.showCustomToast(PatientCardTransactMainActivity.this,
                            R.string.wellebex_pat_card_transact_no_addr_toast);
                    return;
                }

                /* 邮政编码：首位非0的6位数字，可不填 */
                postCodes = patCardTransactEtPostcodes.getText().toString().trim();
                if(!Handler_String.isBlank(postCodes)) {
                    // matches() needs the whole string to fit, so only exactly six digits with a
                    // non-zero first digit pass. For example, "100080" passes, while "012345" and
                    // "1000801" are rejected.
                    if(!postCodes.matches("[1-9]\\d{5}(?!\\d)")) {
                        ToastUtil.showCustomToast(PatientCardTransactMainActivity.this,
                                R.string.wellebex_pat_card_transact_wrong_post_toast);
                        return;
                    }
                } else {
                    // A blank field is sent as null rather than as an empty string.
                    postCodes = null;
                }

                // When a second reminder text is configured, submission waits for the positive
                // button; the negative button only closes the dialog.
                String confirmText = DynamicConfigUtil.getSysConfig(
                        "patient",
                        "3",
                        "reminderCreatePatientCardSecond"
                );
                if(!Handler_String.isBlank(confirmText)) {
                    new MaterialDialog.Builder(PatientCardTransactMainActivity.this)
                            .theme(Theme.LIGHT)
                            .content(confirmText)
                            .positiveText(R.string.wellebex_pat_card_transact_confirm_positive_btn)
                            .negativeText(R.string.wellebex_pat_card_transact_confirm_negative_btn)
                            .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                            .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    submitMedCard();
                                }})
                            .show();
                } else {
                    submitMedCard();
                }
            } else if(v.getId() == R.id.patCardTransactBtnAddr) {
                checkAreaConfig();
            } else if(v.getId() == R.id.patCardTransactBtnCard) {
                changeCardType();
            } else if(v.getId() == R.id.patCardTransactBtnFeeType) {
                changeFeeType();
            } else if(v.getId() == R.id.patCardTransactBtnNation) {
                changeNation();
            }
        }
    };

    /**
     * 选择就诊卡类型
     */
    private void changeCardType() {
        // The dialog is built once with the list as it was then, and it is reused. A null list
        // means the types never arrived, so the request is repeated instead.
        if(patCardTypeList != null) {
            if(transactCardDialog == null) {
                transactCardDialog = new TransactCardDialog(this);
                transactCardDialog.setOnCardTypeSelectListener(this);
                transactCardDialog.setCardTypeList(patCardTypeList);
            }
            if(!transactCardDialog.isShowing()) {
                transactCardDialog.show();
            }
        } else {
            getCardType();
        }
    }

    @Override
    public void onSelect(String cardName, Integer cardType) {
        // Callback from TransactCardDialog. It stores the type code that will be submitted and
        // shows the card name.
        patCardType = cardType;
        patCardTransactTvCard.setText(cardName);
    }

    /**
     * 地址选择——请求配置文件
     */
    private void checkAreaConfig() {
        // After the first successful check the dialog opens directly; otherwise the stored hash is
        // sent so the server can answer whether an area file must be downloaded.
        if(hasLoadAddrInfo) {
            showAreaSelectDialog();
        } else {
            String md5 = SharedPreferencesUtil.getXmlStringData("hundsunAreaConfigMd5");
            // An empty stored hash is sent as null, the same as having none.
            if(md5 != null && md5.equals("")) {
                md5 = null;
            }
            showProgressDialog(this);
            MainRequestManager.getAreaConfigRes(this, md5, new IHttpRequestListener<AreaConfigRes>() {
                @Override
                public void onSuccess(AreaConfigRes data, List<AreaConfigRes> dataList, String html) {
                    // A returned URL means the area file is fetched from it, and updateAreaConfig
                    // keeps the progress dialog up until that finishes. Without a URL the stored
                    // data is kept and the dialog opens at once.
                    if(data != null && !Handler_String.isBlank(data.getUrl())) {
                        updateAreaConfig(data.getUrl());
                    } else {
                        cancelProgressDialog();
                        hasLoadAddrInfo = true;
                        showAreaSelectDialog();
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    // Leaves the flag false so the next tap sends the config request again.
                    hasLoadAddrInfo = false;
                    ToastUtil.showCustomToast(PatientCardTransactMainActivity.this, errMsg);
                }
            });
        }
    }

    /**
     * 地址选择——请求地址文件
     */
    private void updateAreaConfig(String configUrl) {
        CloudUtil.ajaxGet(configUrl, null, new HashMap<String, String>(), false, this, new IHttpResponseListener() {
            @Override
            public void onResSuccess(ResponseEntity responseEntity) {
                // The flag is set for any successful response, so even an empty body skips the
                // config request on later taps.
                hasLoadAddrInfo = true;
                if(responseEntity.getResponseString() != null && !responseEntity.getResponseString().equals("")) {
                    // The hash is taken over the full body before parsing. It is stored only if at
                    // least one line parses, and it is sent on the next config request.
                    String md5 = MD5.Md5(responseEntity.getResponseString());
                    List<AreaItemDB> areaItems = new ArrayList<AreaItemDB>();
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new StringReader(responseEntity.getResponseString()));

                        String tempString;
                        while ((tempString = reader.readLine()) != null) {
                            // Each line must split on "|" into exactly four fields. split drops
                            // trailing empty strings, so "a|b|c|d" is kept while "a|b|c" and
                            // "a|b|c|" are skipped.
                            String[] configs = tempString.split("\\|");
                            if(configs != null && configs.length == 4) {
                                areaItems.add(new AreaItemDB(configs[0], configs[1], configs[2], configs[3]));
                            }
                        }
                        reader.close();
                    } catch (Exception e) {
                        // A parse error keeps the items read so far, and they are still saved
                        // below if there are any.
                        Ioc.getIoc().getLogger().e(e);
                    } finally {
                        if(reader != null) {
                            try {
                                // This close also covers the path where an exception skipped the
                                // close inside the try block.
                                reader.close();
                            } catch (IOException e) {}
                        }
                    }
                    if(areaItems.size() > 0) {
                        SharedPreferencesUtil.setData("hundsunAreaConfigMd5", md5);
                        // Stored items are replaced as a whole rather than merged; with no parsed
                        // items, the old table and the old hash stay as they were.
                        Ioc.getIoc().getDb().deleteAll(AreaItemDB.class);
                        Ioc.getIoc().getDb().saveAll(areaItems);
                    }
                    cancelProgressDialog();
                    showAreaSelectDialog();
                } else {
                    // With an empty body the area dialog is not opened; only the progress dialog
                    // is dismissed.
                    cancelProgressDialog();
                }

            }

            @Override
            public void onResFail(ResponseEntity responseEntity) {
                cancelProgressDialog();
                hasLoadAddrInfo = false;
                ToastUtil.showCustomToast(PatientCardTransactMainActivity.this, "更新配置文件失败");
            }
        }, null);
    }

    /**
     * 地址选择——打开dialog
     */
    private void showAreaSelectDialog() {
        // The dialog instance is reused across taps, and show is skipped when it is already
        // visible.
        if(transactAreaDialog == null) {
            transactAreaDialog = new TransactAreaDialog(this);
            transactAreaDialog.setOnAreaSelectListener(this);
        }
        if(!transactAreaDialog.isShowing()) {
            transactAreaDialog.show();
        }
    }

    @Override
    public void onSelect(String province, String city, String region) {
        // The fields take the values even when they are null, so a record without an address
        // leaves them null.
        this.province = province;
        this.city = city;
        this.region = region;
        // Parts are joined with no separator, and null parts are skipped; for example, (A, B,
        // null) gives "AB". All null gives empty text, which the submit check rejects.
        StringBuffer sb = new StringBuffer();
        if(province != null) {
            sb.append(province);
        }
        if(city != null) {
            sb.append(city);
        }
        if(region != null) {
            sb.append(region);
        }
        patCardTransactTvAddr.setText(sb.toString());
    }

    /**
     * 选择费用类型
     */
    private void changeFeeType() {
        // Does nothing when no fee types were loaded, and in that case the row is hidden anyway.
        if(!Handler_Verify.isListTNull(feeTypeList)) {
            if(transactFeeTypeDialog == null) {
                transactFeeTypeDialog = new TransactFeeTypeDialog(this);
                transactFeeTypeDialog.setOnFeeTypeSelectListener(this);
                transactFeeTypeDialog.setFeeTypeList(feeTypeList);
            }
            if(!transactFeeTypeDialog.isShowing()) {
                transactFeeTypeDialog.show();
            }
        }
    }

    @Override
    public void onSelectFeeType(String value, String txt) {
        // The value code is what gets submitted; the text is only displayed.
        feeType = value;
        patCardTransactTvFeeType.setText(txt);
    }

    /**
     * 选择民族
     */
    private void changeNation() {
        // The nation list is read from the system enum config only while it is null. A null result
        // is read again on the next tap, while an empty list is kept and the dialog never opens.
        if(folkNameList == null) {
            folkNameList = DynamicConfigUtil.getSysEnumConfig(MainRequestManager.SysEnumType.FolkName);
        }
        if(!Handler_Verify.isListTNull(folkNameList)) {
            if(transactFolkNameDialog == null) {
                transactFolkNameDialog = new TransactFolkNameDialog(this);
                transactFolkNameDialog.setFolkNameList(folkNameList);
                transactFolkNameDialog.setOnFolkNameSelectListener(this);
            }
            if(!transactFolkNameDialog.isShowing()) {
                transactFolkNameDialog.show();
            }
        }
    }

    @Override
    public void onSelectFolkName(String value, String txt) {
        // Unlike the fee type, the nation is stored as its display text, and that text is what
        // gets submitted.
        folkName = txt;
        patCardTransactTvNation.setText(txt);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the patient id written by onSaveInstanceState under the same key.
        patId = savedInstanceState.getLong("patientId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("patientId", patId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {}

    @Override
    public void onUserLogout() {
        // A logout closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Each created dialog is cancelled and dropped, and the user listener registered in
        // initLayout is removed before the base class tears down.
        if(transactAreaDialog != null) {
            transactAreaDialog.cancel();
            transactAreaDialog = null;
        }
        if(transactCardDialog != null) {
            transactCardDialog.cancel();
            transactCardDialog = null;
        }
        if(transactFeeTypeDialog != null) {
            transactFeeTypeDialog.cancel();
            transactFeeTypeDialog = null;
        }
        if(transactFolkNameDialog != null) {
            transactFolkNameDialog.cancel();
            transactFolkNameDialog = null;
        }
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
