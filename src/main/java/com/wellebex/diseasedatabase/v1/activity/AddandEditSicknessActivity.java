/*
 * Lets the user add a new sickness record or edit an existing one. It reads a narrate id, patient
 * id and local id from the launching intent, then loads the local record for that local id or
 * starts a blank one. The form fields are filled in several ways: the sickness name comes back
 * from a picker screen, the date from a date dialog, and the rest from radio buttons and a
 * description box. On submit the form is checked and copied into the record. If a narrate id is
 * present, the record is sent to the server as an update or an add and saved locally on success;
 * otherwise it is only saved locally. Back presses ask for confirmation when the form differs from
 * the record, and logging out closes the screen.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DiseaseDatabaseActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.diseasedatabase.v1.dialog.AllearyDateDialog;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.listener.IAllearyDateFillterListener;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;
import com.wellebex.ui.edittext.EmojiTextWatcher;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 简述：疾病信息：新加和修改
 * 
 */
public class AddandEditSicknessActivity extends WellebexBaseActivity implements IAllearyDateFillterListener, IUserStatusListener {

    /**
     * 
     * 变量：病程叙述的ID
     */
    private Long narrateId;
    /**
     * 
     * 变量：患者Id
     */
    private Long patId;
    /**
     * Toolbar passed to setToolBar in initLayout; it also carries the submit menu that
     * initViewListener inflates.
     */
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 
     * 变量：疾病名称布局
     */
    @InjectView
    private View selectSicknessRL;
    /**
     * 
     * 变量：疾病名称
     */
    @InjectView
    private TextView sicknessNameTv;
    /**
     * 
     * 变量：出现时间布局
     */
    @InjectView
    private View selectSicknessDateRL;
    /**
     * 
     * 变量：出现时间
     */
    @InjectView
    private TextView sicknessshowtimeTv;
    /**
     * 
     * 变量：已手术
     */
    @InjectView
    private RadioButton isOperationTV;
    /**
     * 
     * 变量：未手术
     */
    @InjectView
    private RadioButton noOperationTV;
    /**
     * 
     * 变量：疾病现状
     */
    @InjectView
    private RadioGroup sicknessRG;
    /**
     * 
     * 变量：好转
     */
    @InjectView
    private RadioButton sicknessBetterTV;
    /**
     * 
     * 变量：治愈
     */
    @InjectView
    private RadioButton sicknessCureTV;
    /**
     * 
     * 变量：未治愈
     */
    @InjectView
    private RadioButton sicknessNoCureTV;
    /**
     * 
     * 变量：疾病描述
     */
    @InjectView
    private EditText SymptomDescriptionTv;
    /**
     * 
     * 变量：疾病编码
     */
    private String currSicknessCode;
    /**
     * 
     * 变量：疾病名字
     */
    private String currSicknessName;
    /**
     * 
     * 变量：疾病页面整体对象
     */
    private NarrateSicknessShowResultDB narrateSicknessShowRes;
    /**
     * 
     * 变量：数据区分主键
     */
    private Integer localId;
    /**
     * 
     * 变量：可选择的开始时间
     */
    private String startDate = "1900-01-01";
    /**
     * 
     * 变量：日期选择框
     */
    private AllearyDateDialog dateDialog;
    /**
     * 
     * 变量：提交确认
     */
    private MaterialDialog backConfirmDialog;

    @Override
    protected int getLayoutId() {
        // Layout that the injected views in this class are looked up in.
        return R.layout.wellebex_activity_addedit_sickness_v1;
    }

    @Override
    protected void initLayout() {
        // The toolbar is installed and the user listener is registered on every start. The
        // remaining setup only runs when getBundleData returns true, which it does whenever
        // getIntent() is non-null.
        setToolBar(wellebexToolBar);
        // Registration lets onUserLogout close this screen; onDestroy undoes it.
        WellebexUserManager.getInstance().register(this);
        if (getBundleData()) {
            // Puts the base class back handling into Confirm mode; backConfirmEvent below is this
            // screen's override that decides whether to prompt or just finish.
            setBackAwayMode(BackAwayContants.Confirm);
            initViewListener();
            initDatas();
        }
    }

    /**
     * 
     * (获取上页面的数据)
     */
    private boolean getBundleData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            // An extra that is missing comes back as -222, which is then turned into null. For
            // example, an intent holding only localId 5 gives narrateId null, patId null and
            // localId 5. A real value of -222 would also become null.
            long narrateIdtemp = intent.getLongExtra("narrateId", -222);
            long patIdTemp = intent.getLongExtra("patId", -222);
            int localIdTemp = intent.getIntExtra("localId", -222);
            narrateId = (narrateIdtemp == -222) ? null : narrateIdtemp;
            patId = (patIdTemp == -222) ? null : patIdTemp;
            localId = (localIdTemp == -222) ? null : localIdTemp;
            result = true;
        }
        return result;
    }

    /**
     * 
     * (初始化数据展示)
     */
    private void initDatas() {
        // Loads from local storage only when no record is held yet and a local id was given.
        // Without a local id the else branch below builds a blank record.
        if (narrateSicknessShowRes == null && localId != null) {
            narrateSicknessShowRes = DiseaseDatabaseUtil.getDiseaseForId(localId);
        }
        if (narrateSicknessShowRes != null) {
            sicknessNameTv.setText(narrateSicknessShowRes.getSicknessName());
            sicknessshowtimeTv.setText(narrateSicknessShowRes.getHappenTime());
            String ifOperation = narrateSicknessShowRes.getIfOperation();
            // Only "Y" or "N" change the operation radios; any other non-blank value leaves them
            // as the layout set them.
            if (!Handler_String.isBlank(ifOperation)) {
                if (ifOperation.equals("Y")) {// 进行过手术
                    isOperationTV.setChecked(true);
                    noOperationTV.setChecked(false);
                } else if (ifOperation.equals("N")) {// 没有进行过手术
                    noOperationTV.setChecked(true);
                    isOperationTV.setChecked(false);
                }
            }
            String stateIllness = narrateSicknessShowRes.getCurrentSituation();
            if (!Handler_String.isBlank(stateIllness)) {
                // Current situation is stored as the 1-based child position in sicknessRG, written
                // as text. A stored "2" checks the child at index 1 and unchecks the other radio
                // children. Non-radio children still use up a position.
                for (int i = 0; i < sicknessRG.getChildCount(); i++) {
                    View view = sicknessRG.getChildAt(i);
                    if (view instanceof RadioButton) {
                        RadioButton radio = (RadioButton) view;
                        if (String.valueOf(i + 1).equals(stateIllness)) {
                            radio.setChecked(true);
                        } else {
                            radio.setChecked(false);
                        }
                    }
                }
            }
            // An empty description leaves the edit box untouched rather than clearing it.
            if (!Handler_String.isEmpty(narrateSicknessShowRes.getSicknessDescribe())) {
                SymptomDescriptionTv.setText(narrateSicknessShowRes.getSicknessDescribe());
            }
        } else {
            // A new record starts with sickness type 1, which the add and update requests send as
            // the sicknessType argument.
            narrateSicknessShowRes = new NarrateSicknessShowResultDB();
            narrateSicknessShowRes.setSicknessType(Integer.parseInt("1"));
        }
    }

    /**
     * 
     * (初始化页面交互事件)
     */
    private void initViewListener() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        // The listener returns false in every case; a tap on the submit item runs
        // submitSicknessInfo first.
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.toolbarSubmitBtn:
                        submitSicknessInfo();
                        break;
                }
                return false;
            }
        });

        // The emoji watcher is attached to the description box, whose trimmed text is limited to
        // 1500 characters in checkInfo.
        SymptomDescriptionTv.addTextChangedListener(new EmojiTextWatcher(SymptomDescriptionTv));
        selectSicknessRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is opened with request code 1. onActivityResult does not look at the
                // request code, so any RESULT_OK result that carries an intent is read as a
                // sickness pick.
                openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_SELECT_SICKNESS_V1.val(),
                        1, null);
            }
        });

        selectSicknessDateRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built once and reused. Its range runs from startDate (1900-01-01)
                // up to the current time at the moment it is built. This activity is also the
                // listener, so selections arrive in onDateSelectResult.
                if (dateDialog == null) {
                    dateDialog = new AllearyDateDialog(AddandEditSicknessActivity.this, "",
                            Handler_Time.getInstance(startDate).getTimeInMillis(), System.currentTimeMillis(),
                            AddandEditSicknessActivity.this);
                }
                if (!dateDialog.isShowing()) {
                    dateDialog.show();
                }
            }
        });
    }

    /**
     * 
     * (保存疾病信息，有病程叙述ID时发送请求)
     */
    private void submitSicknessInfo() {
        // When checkInfo fails it has already shown a toast, and nothing is saved or sent.
        if (checkInfo()) {
            // The code and name are only copied when a new sickness was picked during this visit;
            // otherwise the record keeps its loaded values.
            if (!Handler_String.isBlank(currSicknessCode) && !Handler_String.isBlank(currSicknessName)) {
                narrateSicknessShowRes.setSicknessCode(currSicknessCode);
                narrateSicknessShowRes.setSicknessName(currSicknessName);
            }
            narrateSicknessShowRes.setHappenTime(sicknessshowtimeTv.getText().toString().trim());
            // checkInfo has already made sure one of the two operation radios is checked, so one
            // of these branches always runs here.
            if (isOperationTV.isChecked()) {
                narrateSicknessShowRes.setIfOperation("Y");
            } else if (noOperationTV.isChecked()) {
                narrateSicknessShowRes.setIfOperation("N");
            }
            // Uses the same 1-based child-position encoding that initDatas reads back.
            for (int i = 0; i < sicknessRG.getChildCount(); i++) {
                View view = sicknessRG.getChildAt(i);
                if (view instanceof RadioButton) {
                    RadioButton radio = (RadioButton) view;
                    if (radio.isChecked()) {
                        narrateSicknessShowRes.setCurrentSituation(String.valueOf(i + 1));
                        break;
                    }
                }
            }
            narrateSicknessShowRes.setSicknessDescribe(SymptomDescriptionTv.getText().toString().trim());
            // Choosing the path: with a narrate id and a record whose local id is non-zero, an
            // update request is sent. With a narrate id and a local id of 0, an add request is
            // sent. Without a narrate id, the record is saved locally and the screen finishes
            // right away with no request.
            if (narrateId != null) {
                if (narrateSicknessShowRes != null && narrateSicknessShowRes.getLocalId() != 0) {
                    updataDiseaseInfoRes();
                } else {
                    addDiseaseInfoRes();
                }
            } else {
                DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                finish();
            }
        }
    }

    /**
     * 
     * (请求前，检查参数完整性)
     */
    private boolean checkInfo() {
        // The fields are checked in a fixed order and only the first failure is reported. The name
        // and time messages are the views' own hint texts. The description may be up to 1500
        // characters after trimming, so 1501 fails.
        boolean valid = false;
        String sicknessName = sicknessNameTv.getText().toString().trim();
        String happenTime = sicknessshowtimeTv.getText().toString().trim();
        String ifOperation = null;
        if (isOperationTV.isChecked()) {
            ifOperation = "Y";
        } else if (noOperationTV.isChecked()) {
            ifOperation = "N";
        }
        String stateIllness = null;
        for (int i = 0; i < sicknessRG.getChildCount(); i++) {
            View view = sicknessRG.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radio = (RadioButton) view;
                if (radio.isChecked()) {
                    stateIllness = String.valueOf(i + 1);
                    break;
                }
            }
        }
        String sicknessDescribe = SymptomDescriptionTv.getText().toString().trim();
        if (Handler_String.isBlank(sicknessName)) {
            ToastUtil.showCustomToast(AddandEditSicknessActivity.this, sicknessNameTv.getHint().toString());
        } else if (Handler_String.isBlank(happenTime)) {
            ToastUtil.showCustomToast(AddandEditSicknessActivity.this, sicknessshowtimeTv.getHint().toString());
        } else if (Handler_String.isBlank(ifOperation)) {
            ToastUtil.showCustomToast(AddandEditSicknessActivity.this,
                    R.string.wellebex_diseasedatabase_ifOperation_select);
        } else if (Handler_String.isBlank(stateIllness)) {
            ToastUtil.showCustomToast(AddandEditSicknessActivity.this,
                    R.string.wellebex_diseasedatabase_currentSituation_select);
        } else if (sicknessDescribe.length() > 1500) {
            ToastUtil.showCustomToast(AddandEditSicknessActivity.this,
                    R.string.wellebex_diseasedatabase_instruction_more_then_1500_words);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 
     * (更新疾病信息请求)
     */
    private void updataDiseaseInfoRes() {
        // The progress dialog is cancelled in both callbacks. On failure the screen stays open,
        // while the record already holds the edited values from submitSicknessInfo.
        showProgressDialog(AddandEditSicknessActivity.this);
        DiseasedatabaseRequestManager.updataDiseaseInfoRes(AddandEditSicknessActivity.this, narrateId,
                narrateSicknessShowRes.getSicknessId(), patId, narrateSicknessShowRes.getSicknessType(),
                narrateSicknessShowRes.getSicknessName(), narrateSicknessShowRes.getSicknessCode(),
                narrateSicknessShowRes.getHappenTime(), narrateSicknessShowRes.getIfOperation(),
                narrateSicknessShowRes.getCurrentSituation(), narrateSicknessShowRes.getAllergicType(),
                narrateSicknessShowRes.getAllergyCode(), narrateSicknessShowRes.getAllergicSource(),
                narrateSicknessShowRes.getFindTime(), narrateSicknessShowRes.getFamilyMember(),
                narrateSicknessShowRes.getMemberSickness(), narrateSicknessShowRes.getSicknessDescribe(),
                new IHttpRequestListener<NarrateSicknessShowRes>() {

                    @Override
                    public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
                        cancelProgressDialog();
                        // The local copy is written only after the server accepts the update, and
                        // then the screen closes.
                        DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                    }
                });

    }

    /**
     * 
     * (新增疾病信息请求)
     */
    private void addDiseaseInfoRes() {
        showProgressDialog(AddandEditSicknessActivity.this);
        DiseasedatabaseRequestManager.addDiseaseInfoRes(AddandEditSicknessActivity.this, narrateId, patId,
                narrateSicknessShowRes.getSicknessType(), narrateSicknessShowRes.getSicknessName(),
                narrateSicknessShowRes.getSicknessCode(), narrateSicknessShowRes.getHappenTime(),
                narrateSicknessShowRes.getIfOperation(), narrateSicknessShowRes.getCurrentSituation(),
                narrateSicknessShowRes.getAllergicType(), narrateSicknessShowRes.getAllergyCode(),
                narrateSicknessShowRes.getAllergicSource(), narrateSicknessShowRes.getFindTime(),
                narrateSicknessShowRes.getFamilyMember(), narrateSicknessShowRes.getMemberSickness(),
                narrateSicknessShowRes.getSicknessDescribe(), new IHttpRequestListener<NarrateSicknessShowRes>() {

                    @Override
                    public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
                        cancelProgressDialog();
                        // The server's sickness id is copied into the record before the local
                        // save, so later edits carry that id. If data is null, nothing is saved
                        // locally, but the screen still closes.
                        if (data != null) {
                            narrateSicknessShowRes.setSicknessId(data.getSicknessId());
                            DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                    }
                });
    }

    @Override
    public boolean onDateSelectResult(String year, String month, String day) {
        if (dateDialog != null) {
            dateDialog.cancel();
        }
        String yearValue = year.split(getString(R.string.wellebex_diseasedatabase_date_year))[0];
        String monthValue = month.split(getString(R.string.wellebex_diseasedatabase_date_month))[0];
        // 月份为一位数时，前面补0
        if (monthValue.length() == 1) {
            monthValue = getString(R.string.wellebex_diseasedatabase_date_zero) + monthValue;
        }
        String dayValue = day.split(getString(R.string.wellebex_diseasedatabase_date_day))[0];
        // 日期为一位数时，前面补0
        if (dayValue.length() == 1) {
            dayValue = getString(R.string.wellebex_diseasedatabase_date_zero) + dayValue;
        }
        StringBuffer happendTime = new StringBuffer();
        happendTime.append(yearValue).append(getString(R.string.wellebex_diseasedatabase_date_separator))
                .append(monthValue).append(getString(R.string.wellebex_diseasedatabase_date_separator))
                .append(dayValue);
        sicknessshowtimeTv.setText(happendTime);
        return false;
    }

    /**
     * 
     * (比较数据是否相等)
     */
    private boolean compareData(String right, String left) {
        // Two blank values count as equal, and blank against non-blank counts as unequal.
        // Otherwise the strings must match exactly through compareTo. For example, null and "" are
        // equal, "a" and "" are not, and "a" and "A" are not.
        boolean result = true;
        if (Handler_String.isBlank(right) && Handler_String.isBlank(left)) {

        } else if ((Handler_String.isBlank(right)) && (!Handler_String.isBlank(left)) || (Handler_String.isBlank(left))
                && (!Handler_String.isBlank(right))) {
            result = false;
        } else {
            if (right.compareTo(left) == 0) {

            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 
     * (是否已经进行编辑操作)
     */
    private boolean isEdited() {
        // Each form field is compared with the matching field of the held record, and any
        // difference marks the form as edited. The name counts as changed right after a pick,
        // because the record's name is only updated on submit. A blank record from initDatas
        // against a chosen date gives blank versus a date string, so the result is true.
        boolean isEdited = false;
        // 获取疾病名字
        String sickness_name = sicknessNameTv.getText().toString().trim();
        // 判断是否有数据变更
        if ((narrateSicknessShowRes == null && !Handler_String.isBlank(sickness_name))
                || (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getSicknessName(),
                        sickness_name))) {
            isEdited = true;
        }
        // 获取首次出现时间
        String happendtime = sicknessshowtimeTv.getText().toString().trim();
        // 判断是否有数据变更
        if (((!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(happendtime)) || (narrateSicknessShowRes != null && !compareData(
                narrateSicknessShowRes.getHappenTime(), happendtime)))) {
            isEdited = true;
        }
        String iSOperation = null;
        if (isOperationTV.isChecked()) {
            iSOperation = "Y";
        } else if (noOperationTV.isChecked()) {
            iSOperation = "N";
        }
        // 判断是否有数据变更
        if (((!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(iSOperation)) || (narrateSicknessShowRes != null && !compareData(
                narrateSicknessShowRes.getIfOperation(), iSOperation)))) {
            isEdited = true;
        }
        String stateIllness = null;
        // Rebuilds the current-situation value with the same child-position encoding, so it can be
        // compared with the stored value.
        for (int i = 0; i < sicknessRG.getChildCount(); i++) {
            View view = sicknessRG.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radio = (RadioButton) view;
                if (radio.isChecked()) {
                    stateIllness = String.valueOf(i + 1);
                    break;
                }
            }
        }
        // 判断是否有数据变更
        if ((!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(stateIllness))
                || (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getCurrentSituation(),
                        stateIllness))) {
            isEdited = true;
        }
        // 获取症状描述
        String instruction = SymptomDescriptionTv.getText().toString().trim();
        // 判断是否有数据变更
        if ((!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(instruction))
                || (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getSicknessDescribe(),
                        instruction))) {
            isEdited = true;
        }
        return isEdited;
    }

    @Override
    protected void onActivityResult(int RequestCode, int ResponseCode, Intent intent) {
        super.onActivityResult(RequestCode, ResponseCode, intent);
        // Both extras are read together, and the name view is set even when the name extra is
        // absent.
        if (ResponseCode == RESULT_OK && intent != null) {
            currSicknessCode = intent.getStringExtra("sicknessCode");
            currSicknessName = intent.getStringExtra("sicknessName");
            sicknessNameTv.setText(currSicknessName);
        }
    }

    @Override
    protected void backConfirmEvent() {
        // The dialog is built once. Its positive button runs submitSicknessInfo, which keeps the
        // screen open when validation fails or a request fails. Its negative button finishes
        // without saving anything.
        if (isEdited()) {
            if (backConfirmDialog == null) {
                backConfirmDialog = new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_diseasedatabase_back_confirm)
                        .positiveText(android.R.string.ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .negativeText(android.R.string.cancel)
                        .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                submitSicknessInfo();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                finish();
                            }
                        }).build();
            }
            if (!backConfirmDialog.isShowing()) {
                backConfirmDialog.show();
            }
        } else {
            finish();
        }

    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen and drops any unsaved form input.
        finish();
    }

    @Override
    public void finish() {
        // Every close goes through here with RESULT_OK, including discard, logout and local-only
        // save, so the caller cannot tell them apart by result code.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Any showing dialog is dismissed before the activity's window goes away, and its
        // reference is cleared.
        if (backConfirmDialog != null) {
            if (backConfirmDialog.isShowing()) {
                backConfirmDialog.dismiss();
            }
            backConfirmDialog = null;
        }
        if (dateDialog != null) {
            if (dateDialog.isShowing()) {
                dateDialog.dismiss();
            }
            dateDialog = null;
        }
        // Undoes the registration from initLayout, so logout callbacks stop reaching this
        // destroyed screen.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
