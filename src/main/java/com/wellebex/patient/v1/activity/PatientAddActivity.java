/*
 * Collects a new patient's details on a form, validates them and submits them through
 * PatientRequestManager.addPatientRes. The relation is picked on a separate screen whose result
 * comes back through onActivityResult. A relation of code "2" with the newborn-without-ID label
 * switches the whole form into a mode with guardian fields, where birth date and sex are filled
 * from the ID number. The date, sex and ID-type dialogs call back into this activity and write the
 * shared fields selectedBirthday, selectedSex and selectIdCardType, which later drive validation
 * and pick the request variant. After a successful add, addPatientRequestListener posts a refresh
 * event and either closes the page or offers a follow-up card-binding screen. The activity
 * registers for user status in initLayout and unregisters in onDestroy, and a logout closes the
 * page.
 */
package com.wellebex.patient.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.dialog.PatientDateDialog;
import com.wellebex.patient.v1.dialog.PatientIdCardTypeDialog;
import com.wellebex.patient.v1.dialog.PatientSexDialog;
import com.wellebex.patient.v1.entity.PatientRelationEntity;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.listener.IPatientChildAddListener;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 患者添加页
 */
public class PatientAddActivity extends WellebexBaseActivity implements IPatientChildAddListener, IUserStatusListener {

    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomEditText patTvAddName;
    @InjectView
    private LinearLayout patLlAddIdCardType;
    @InjectView
    private CustomEditText patTvAddIdNum;
    @InjectView
    private TextView patTvAddIdCardType;
    @InjectView
    private TextView patTvAddIdNumLabel;
    @InjectView
    private CustomEditText patTvAddPhone;
    @InjectView
    private LinearLayout patLlAddRelation;
    @InjectView
    private TextView patTvAddRelation;
    @InjectView
    private LinearLayout patLlAddBirth;
    @InjectView
    private TextView patTvAddBirth;
    @InjectView
    private LinearLayout patLlAddSex;
    @InjectView
    private TextView patTvAddSex;
    @InjectView
    private ToggleButton patSwbAddDefault;
    @InjectView
    private RoundCornerButton patRcbAdd;

    @InjectView
    private LinearLayout patLlAddBirthInfo;
    @InjectView
    private LinearLayout patLlAddGuardInfo;

    @InjectView
    private CustomEditText patTvAddGuardianName;
    @InjectView
    private CustomEditText patTvAddGuardianIdNum;

    /**
     * Normalizes the birthday assembled in onDateSelectResult into zero-padded year-month-day
     * text, which is both shown and sent.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Null until the relation screen first returns a result; isInputCorrect blocks submission
     * while it is null or its code is blank, so the submit paths can dereference it safely.
     */
    private PatientRelationEntity relationEntity;

    // 是否可以添加就诊卡流程
    private boolean canAddCardFlag = true;
    /**
     * True only after a relation result with code "2" and the newborn-without-ID label. It
     * switches on ID-number autofill, the guardian checks, the 18-year birth limit and the
     * guardian request variant.
     */
    private boolean isChildWithOutIDCard = false;

    // 选择的证件类型
    private String selectIdCardType = null;
    // 选择的性别
    private Integer selectedSex = null;
    // 选择的出生日期
    private String selectedBirthday = null;

    /**
     * Each dialog is created lazily on its first click and reused afterwards; this activity is
     * passed as both context and callback listener, and onDestroy dismisses and nulls all three.
     */
    private PatientDateDialog dateDialog;
    private PatientSexDialog sexDialog;
    private PatientIdCardTypeDialog idCardTypeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_add_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; while registered, a logout finishes this page
        // through onUserLogout.
        WellebexUserManager.getInstance().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when the extra is absent; when false, a successful add closes the
            // page without offering card binding.
            canAddCardFlag = intent.getBooleanExtra("patientCanAddCardFlag", true);
        }

        wellebexNoticeView.setContent("patient", "3", "reminderAddPatient");
        // Only the config value "1" makes the ID type selectable: the row gets the click listener
        // and a right arrow. Any other value, including null, removes both, so the type stays at
        // the default.
        String idCardTypeChangeConfig = DynamicConfigUtil.getSysConfig("patient", "2", "isNoIdCard");
        if ("1".equals(idCardTypeChangeConfig)) {
            patLlAddIdCardType.setOnClickListener(viewClickListener);
            patTvAddIdCardType.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_right_arrow, 0);
        } else {
            patLlAddIdCardType.setOnClickListener(null);
            patTvAddIdCardType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        patSwbAddDefault.setToggleOn(false);
        // selectIdCardType is still null here, so the label shows the default type text from
        // PatientUtils, the same text used for the newborn ID label.
        patTvAddIdCardType.setText(PatientUtils.getPatientIdentityType(selectIdCardType));

        patRcbAdd.setOnClickListener(viewClickListener);
        patLlAddRelation.setOnClickListener(viewClickListener);

        patLlAddBirth.setOnClickListener(viewClickListener);
        patLlAddSex.setOnClickListener(viewClickListener);

        // Lets a typed ID number fill in birth date and sex, but only in newborn mode; see
        // idNumEditTextChangeListener.
        patTvAddIdNum.setAfterTextChangedListener(idNumEditTextChangeListener);
    }

    /**
     * Runs on every ID-number change, but does nothing unless the form is in newborn mode and the
     * text passes vaildCardId. For an 18-character number, characters 6–9, 10–11 and 12–13 give
     * year, month and day. For a 15-character number, characters 6–7 are prefixed with "19", then
     * 8–9 and 10–11 follow. Each part gets its unit suffix (年, 月, 日), matching what the date
     * dialog delivers.
     */
    CustomEditText.AfterTextChangedListener idNumEditTextChangeListener = new CustomEditText.AfterTextChangedListener() {

        @Override
        public void onTextChanged(String idCard) {
            if (!isChildWithOutIDCard) {
                return;
            }
            if (!Handler_Verify.vaildCardId(idCard)) {
                return;
            }

            Integer sex = null;
            String selectedYear = null;
            String selectedMonth = null;
            String selectedDay = null;
            // If a number passes validation but has another length, sex stays null and the date
            // parts stay null; both callbacks below then ignore the input.
            if (idCard.length() == 18 || idCard.length() == 15) {
                sex = PatientUtils.getGenderByIdCard(idCard);
                if (idCard.length() == 18) {
                    selectedYear = idCard.substring(6, 10) + "年";
                    selectedMonth = idCard.substring(10, 12) + "月";
                    selectedDay = idCard.substring(12, 14) + "日";
                } else {
                    selectedYear = "19" + idCard.substring(6, 8) + "年";
                    selectedMonth = idCard.substring(8, 10) + "月";
                    selectedDay = idCard.substring(10, 12) + "日";
                }
            }

            // -1 is the sentinel that onSexSelected ignores, so a sex chosen earlier is kept when
            // none could be derived.
            onSexSelected(sex == null ? -1 : sex);
            onDateSelectResult(selectedYear, selectedMonth, selectedDay);
        }
    };

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast and, for
     * text fields, focusing that field. Relation, name and phone checks apply in every mode. The
     * rest splits into newborn mode, the default ID card type and other ID types. It returns true
     * only from the three success branches; every other path falls through to false.
     */
    private boolean isInputCorrect(String patientName, String patientIdNum,  //
            String patientPhone, String patientBirthday, //
            String guardianName, String guardianIdNum) {

        if (relationEntity == null || Handler_String.isBlank(relationEntity.getRelationCode())) {
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_relation_toast);
        } else if (Handler_String.isBlank(patientName)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_name_toast);
            patTvAddName.requestFocus();
        } else if (Handler_String.isBlank(patientPhone)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_phone_toast);
            patTvAddPhone.requestFocus();
        } else if (!Handler_Verify.vaildPhone(patientPhone)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_error_phone_toast);
            patTvAddPhone.requestFocus();
        }

        // 无证件新生儿，判断证件号是否有效
        else if (isChildWithOutIDCard) {
            // In newborn mode, birthday, sex, guardian name and a valid guardian ID are required.
            // The patient's own ID number is optional but must be valid if entered.
            if (Handler_String.isBlank(patientBirthday)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_birthday_toast);
            } else if (selectedSex == null) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_sex_toast);
            } else if (Handler_String.isBlank(guardianName)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_guardian_name_toast);
                patTvAddGuardianName.requestFocus();
            } else if (Handler_String.isBlank(guardianIdNum)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_guardian_idnum_toast);
                patTvAddGuardianIdNum.requestFocus();
            } else if (!Handler_String.isBlank(guardianIdNum) && !Handler_Verify.vaildCardId(guardianIdNum)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_guardian_idnum_vaild_toast);
                patTvAddGuardianIdNum.requestFocus();
            } else if (!Handler_String.isBlank(patientIdNum) && !Handler_Verify.vaildCardId(patientIdNum)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_error_idNum_toast);
                patTvAddIdNum.requestFocus();
            } else {
                return true;
            }
        }

        // 其他证件类型，仅身份证可不填写出生日和性别
        else if (Handler_String.isBlank(patientIdNum)) {
            // Outside newborn mode, an ID number is always required, whatever the type.
            ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_idNum_toast);
            patTvAddIdNum.requestFocus();
        } else if (selectIdCardType == null || "10".equals(selectIdCardType)) {
            // 身份证判断是否有效
            if (Handler_Verify.vaildCardId(patientIdNum)) {
                return true;
            } else {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_error_idNum_toast);
                patTvAddIdNum.requestFocus();
            }
        } else {
            // Any other ID type shows the birth section, so birthday and sex must both be filled.
            if (Handler_String.isBlank(patientBirthday)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_birthday_toast);
            } else if (selectedSex == null) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_no_sex_toast);
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 17 is the request code used when opening the relation list in viewClickListener; other
        // results are passed only to the superclass.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            // Created on the first result and reused afterwards, so later selections overwrite
            // code and text in place.
            if (relationEntity == null) {
                relationEntity = new PatientRelationEntity();
            }

            String relationCode = data.getStringExtra("relationCode");
            String relationStr = data.getStringExtra("relation");
            relationEntity.setRelationCode(relationCode);
            relationEntity.setRelation(relationStr);

            patTvAddRelation.setText(relationStr == null ? "" : relationStr);
            // Newborn mode needs both the code "2" and the exact label from the string resource;
            // code "2" with any other label takes the normal branch.
            if ("2".equals(relationCode) //
                    && getString(R.string.wellebex_pat_add_relation_child_noID).equals(relationStr)) {
                isChildWithOutIDCard = true;

                // The type row is hidden and the label shows the default type text. Any type
                // chosen earlier stays in selectIdCardType, but the newborn submit path sends null
                // for the type.
                patLlAddIdCardType.setVisibility(View.GONE);
                patTvAddIdNumLabel.setText(PatientUtils.getPatientIdentityType(null));
                patTvAddIdNum.setHint(R.string.wellebex_pat_add_no_idcard_hint);
                setBirthInfoVisible(true);
                setGuardInfoVisible(true);
            } else {
                // Code "0" fills in the logged-in user's phone. Switching to another relation
                // clears the phone only if it still equals that number, so a number typed by hand
                // is kept.
                if ("0".equals(relationCode)) {
                    patTvAddPhone.setText(WellebexUserManager.getInstance().getPhoneNo());
                } else if (patTvAddPhone.getText().toString().trim().equals(WellebexUserManager.getInstance().getPhoneNo())) {
                    patTvAddPhone.setText("");
                }

                isChildWithOutIDCard = false;

                patLlAddIdCardType.setVisibility(View.VISIBLE);
                patTvAddIdNumLabel.setText(R.string.wellebex_pat_add_idcard_label);
                patTvAddIdNum.setHint(R.string.wellebex_pat_add_idcard_hint);
                // Restores the birth section for the current ID type. Hiding it also clears
                // birthday and sex, including values filled while in newborn mode.
                if (selectIdCardType == null || "10".equals(selectIdCardType)) {
                    setBirthInfoVisible(false);
                } else {
                    setBirthInfoVisible(true);
                }
                setGuardInfoVisible(false);
            }
        }
    }

    /**
     * Hiding also resets the stored birthday and sex and their labels, so hidden values can't pass
     * validation or be sent. Showing keeps whatever was already set.
     */
    private void setBirthInfoVisible(boolean show) {
        if (show) {
            patLlAddBirthInfo.setVisibility(View.VISIBLE);
        } else {
            patLlAddBirthInfo.setVisibility(View.GONE);
            selectedBirthday = null;
            patTvAddBirth.setText("");
            selectedSex = null;
            patTvAddSex.setText("");
        }
    }

    /**
     * Hiding clears both guardian inputs. Their values are only read on the newborn submit path.
     */
    private void setGuardInfoVisible(boolean show) {
        if (show) {
            patLlAddGuardInfo.setVisibility(View.VISIBLE);
        } else {
            patLlAddGuardInfo.setVisibility(View.GONE);
            patTvAddGuardianName.setText("");
            patTvAddGuardianIdNum.setText("");
        }
    }

    /**
     * One click listener dispatches on view id for the relation row, the three dialog rows and the
     * submit button.
     */
    private OnClickEffectiveListener viewClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            if (view.getId() == R.id.patLlAddRelation) {
                BaseJSONObject param = new BaseJSONObject();
                if (relationEntity != null) {
                    param.put("relation", relationEntity.getRelation());
                }
                // Passes the current relation text under "relation" when one has been chosen; the
                // selection comes back through onActivityResult with request code 17.
                openNewActivityForResult(PatientActionContants.ACTION_PATIENT_RELATION_LIST_V1.val(), 17, param);
            } else if (view.getId() == R.id.patLlAddBirth) {
                if (dateDialog == null) {
                    dateDialog = new PatientDateDialog(PatientAddActivity.this, PatientAddActivity.this);
                }
                // The isShowing guard keeps a second click from re-showing a dialog that is
                // already open; the same pattern is used for all three dialogs.
                if (!dateDialog.isShowing()) {
                    dateDialog.show();
                }
            } else if (view.getId() == R.id.patLlAddSex) {
                if (sexDialog == null) {
                    sexDialog = new PatientSexDialog(PatientAddActivity.this, PatientAddActivity.this);
                }
                if (!sexDialog.isShowing()) {
                    sexDialog.show();
                }
            } else if (view.getId() == R.id.patLlAddIdCardType) {
                if (idCardTypeDialog == null) {
                    idCardTypeDialog = new PatientIdCardTypeDialog(PatientAddActivity.this, PatientAddActivity.this);
                }
                if (!idCardTypeDialog.isShowing()) {
                    idCardTypeDialog.show();
                }
            } else if (view.getId() == R.id.patRcbAdd) {
                // All inputs are trimmed. The birthday is read from the displayed label, which
                // onDateSelectResult sets together with selectedBirthday.
                String patientName = patTvAddName.getText().toString().trim();
                String patientIdNum = patTvAddIdNum.getText().toString().trim();
                String patientPhone = patTvAddPhone.getText().toString().trim();
                String patientBirthday = patTvAddBirth.getText().toString().trim();
                String guardianName = patTvAddGuardianName.getText().toString().trim();
                String guardianIdNum = patTvAddGuardianIdNum.getText().toString().trim();

                if (!isInputCorrect(patientName, patientIdNum, patientPhone, patientBirthday, guardianName, guardianIdNum)) {
                    return; // 没有通过输入校验
                }

                // The default toggle is sent as "Y" or "N".
                String isDefault = "N";
                if (patSwbAddDefault.isToggleOn()) {
                    isDefault = "Y";
                }

                // Closed again by cancelProgressDialog in both onSuccess and onFail.
                showProgressDialog(PatientAddActivity.this);

                // The three branches repeat the conditions in isInputCorrect. Newborn mode sends a
                // null type plus sex, birthday and guardian data. The default ID card sends
                // selectIdCardType, possibly null, with no sex or birthday. Other types send sex
                // and birthday but no guardian.
                if (isChildWithOutIDCard) {
                    // 新生儿情况，上送监护人信息
                    PatientRequestManager.addPatientRes(PatientAddActivity.this, //
                            patientPhone, null, patientIdNum, //
                            null, patientName, null, null, null, null, //
                            relationEntity.getRelationCode(), isDefault, //
                            selectedSex, selectedBirthday, //
                            guardianName, guardianIdNum, //
                            addPatientRequestListener);
                } else if (selectIdCardType == null || "10".equals(selectIdCardType)) {
                    // 默认身份证情况
                    PatientRequestManager.addPatientRes(PatientAddActivity.this, //
                            patientPhone, selectIdCardType, patientIdNum, //
                            null, patientName, null, null, null, null, //
                            relationEntity.getRelationCode(), isDefault, //
                            null, null, null, null,//
                            addPatientRequestListener);
                } else {
                    // 其他类型证件，需要填写出生日期和性别
                    PatientRequestManager.addPatientRes(PatientAddActivity.this, //
                            patientPhone, selectIdCardType, patientIdNum, //
                            null, patientName, null, null, null, null, //
                            relationEntity.getRelationCode(), isDefault, //
                            selectedSex, selectedBirthday, null, null,//
                            addPatientRequestListener);
                }
            }
        }
    };

    /**
     * The progress dialog is always closed first. A null response shows a failure toast and leaves
     * the form open for another try.
     */
    IHttpRequestListener<PatientDetailRes> addPatientRequestListener = new IHttpRequestListener<PatientDetailRes>() {

        @Override
        public void onSuccess(final PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
            cancelProgressDialog();
            if (data != null) {
                // Posted before any navigation, so listeners refresh their patient data whether or
                // not the card-binding prompt follows.
                EventBus.getDefault().post(new PatientRefreshEvent());
                if (!canAddCardFlag) {
                    finish();
                } else {
                    String isNeedBindPatCard = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
                    // The condition is true for any value other than "1", including null. So only
                    // the config value "1" skips the prompt and closes the page; every other value
                    // shows it.
                    if (isNeedBindPatCard != null && !"1".equals(isNeedBindPatCard) || isNeedBindPatCard == null) {
                        // The dialog is not cancelable, so the user must pick a button. Positive
                        // opens the card-add screen with the new patient's id, phone, ID number
                        // and name from the response, then finishes; negative just finishes.
                        new MaterialDialog.Builder(PatientAddActivity.this)
                                .theme(Theme.LIGHT).cancelable(false)
                                .content(R.string.wellebex_pat_add_success_notice)
                                .positiveText(R.string.wellebex_pat_add_success_dialog_positive)
                                .negativeText(R.string.wellebex_pat_add_success_dialog_negative)
                                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        BaseJSONObject param = new BaseJSONObject();
                                        param.put("patientId", data.getPatId());
                                        param.put("patientPhone", data.getPhoneNo());
                                        param.put("patientIdCard", data.getIdCardNo());
                                        param.put("patientName", data.getPatName());
                                        openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_V1.val(), param);
                                        finish();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        finish();
                                    }
                                }).show();

                    } else {
                        finish();
                    }
                }
            } else {
                ToastUtil.showCustomToast(PatientAddActivity.this, R.string.wellebex_pat_add_fail_toast);
            }
        }

        @Override
        public void onFail(String resCode, String resMsg) {
            cancelProgressDialog();
        }
    };

    @Override
    public boolean onDateSelectResult(String selectedYear, String selectedMonth, String selectedDay) {
        if (Handler_String.isBlank(selectedYear) || Handler_String.isBlank(selectedMonth) || Handler_String.isBlank(selectedDay)) {
            return true;
        }

        try {
            // For example, "YYYY年MM月DD日" becomes "YYYY-MM-DD-". The trailing dash does no harm,
            // because DateFormat.parse(String) does not have to consume the whole string.
            String dateStr = new StringBuilder(selectedYear).append(selectedMonth).append(selectedDay).toString() //
                    .replace("年", "-").replace("月", "-").replace("日", "-");
            Handler_Time handlerTime = Handler_Time.getInstance();
            // Each part has its last character, the unit suffix, removed before it is handed to
            // Handler_Time.
            Handler_Time handlerTimeSelected = Handler_Time.getInstance(//
                    selectedYear.substring(0, selectedYear.length() - 1), //
                    selectedMonth.substring(0, selectedMonth.length() - 1), //
                    selectedDay.substring(0, selectedDay.length() - 1));

            // Any date after today is rejected here. The check compares month and day only when
            // the selected year equals the current year.
            if (handlerTime.getYear() < handlerTimeSelected.getYear()
                    || handlerTime.getYear() == handlerTimeSelected.getYear() //
                    && handlerTime.getMonth() < handlerTimeSelected.getMonth()
                    || handlerTime.getYear() == handlerTimeSelected.getYear() //
                    && handlerTime.getMonth() == handlerTimeSelected.getMonth() //
                    && handlerTime.getDay() < handlerTimeSelected.getDay()) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_date_error);
                return false;
            }

            // Only the years are compared: a date 19 calendar years back is rejected, while one 18
            // years back is accepted whatever its month and day.
            if (isChildWithOutIDCard && handlerTime.getYear() - handlerTimeSelected.getYear() > 18) {
                ToastUtil.showCustomToast(this, R.string.wellebex_pat_add_date_max_error);
                return false;
            }

            Date date = dateFormat.parse(dateStr);
            // Formatting the parsed Date pads single digits, so a month given as "3" is stored as
            // "03".
            selectedBirthday = dateFormat.format(date);
            patTvAddBirth.setText(selectedBirthday);
        } catch (Exception e) {
            // Any exception is only logged; selectedBirthday and the label keep their previous
            // values, and the method still returns true.
            Ioc.getIoc().getLogger().e(e);
        }

        return true;
    }

    @Override
    public void onSexSelected(int sex) {
        if (sex == -1) {
            return;
        }
        selectedSex = sex;
        // selectedSex is unboxed for the comparison. A value matching neither enum is still
        // stored, but the label is not updated.
        if (selectedSex == UserInfoSexEnum.MALE.val()) {
            patTvAddSex.setText(getResources().getString(R.string.wellebex_pat_sex_male));
        } else if (selectedSex == UserInfoSexEnum.FEMALE.val()) {
            patTvAddSex.setText(getResources().getString(R.string.wellebex_pat_sex_female));
        }
    }

    @Override
    public void onIdentityTypeSelected(String identityType, String selectedTypeTxt) {
        selectIdCardType = identityType;
        patTvAddIdCardType.setText(selectedTypeTxt);
        if (identityType == null || "10".equals(identityType)) {
            setBirthInfoVisible(false);
        } else {
            setBirthInfoVisible(true);
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (dateDialog != null) {
            if (dateDialog.isShowing()) {
                dateDialog.dismiss();
            }
            dateDialog = null;
        }

        if (sexDialog != null) {
            if (sexDialog.isShowing()) {
                sexDialog.dismiss();
            }
            sexDialog = null;
        }

        if (idCardTypeDialog != null) {
            if (idCardTypeDialog.isShowing()) {
                idCardTypeDialog.dismiss();
            }
            idCardTypeDialog = null;
        }

        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
