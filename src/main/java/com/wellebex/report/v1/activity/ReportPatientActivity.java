/*
 * Lets the user pick a patient and opens a report-query web page for them, and can also look
 * reports up by scanning a code. Selecting a patient fills a URL template from dynamic config with
 * the hospital id and the patient's and card's fields, then opens the article module on that URL.
 * When config enables scanning, an extra button opens the scanning screen with request code 1001.
 * The scanned string comes back in onActivityResult and is sent to the report request. Depending
 * on the response, this opens the result page, the no-result page, a prompt dialog or a toast.
 */
package com.wellebex.report.v1.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ReportRequestManager;
import com.wellebex.netbus.v1.response.report.ReportScanningRes;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * Description : 报告查询检索
 */
public class ReportPatientActivity extends WellebexBaseActivity implements IPatientSelectListener {

    /**
     * Fetched lazily by initFragment and reused on later calls.
     */
    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_patient_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // The fragment's class name comes from a string resource, so the fragment that hosts
        // patient selection is chosen by resources rather than fixed in code.
        initFragment(R.id.reportPatientContainer, R.string.wellebex_report_patient_fragment);
    }



    /**
     * Returning null leaves the search button text to whatever the caller does when no text is
     * supplied.
     */
    @Override
    public String getSearchBtnText() {
        return null;
    }

    @Override
    public String getNoticeInfo() {
        return DynamicConfigUtil.getSysConfig("query", "3", "reminderQueryReport");
    }

    @Override
    public View getExtraBtnView() {
        View scanningBtn = null;
        // Only the exact string "1" enables the scan button; a null or any other value makes this
        // return null, so no extra view is supplied.
        String scanningConfig = DynamicConfigUtil.getSysConfig("query", "2", "isScanningReportCode");

        if ("1".equals(scanningConfig)) {
            scanningBtn = getLayoutInflater().inflate(R.layout.wellebex_include_report_scanning_v1, null);

            scanningBtn.findViewById(R.id.reportBtnScanning).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {

                    // Scanning needs a real login, so a user who is not logged in is sent to login
                    // and the scanner is not opened.
                    if (!WellebexUserManager.isUserRealLogined()) {
                        openLoginActivity();
                    } else {
                        // Request code 1001 must match the check in onActivityResult, or the scan
                        // result is ignored.
                        openNewActivityForResult(ReportActionContants.ACTION_REPORT_SCANNING_V1.val(),
                                1001);
                    }
                }
            });
        }

        return scanningBtn;
    }

    @Override
    public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {

        // With a null patient nothing opens; a null card only drops the card fields.
        if (patientInfo != null) {
            try {
                String reportSearchConfig = DynamicConfigUtil.getSysConfig("query", "2", "queryReportWebAddr");
                // The template is used as a String.format pattern with the hospital id as its
                // argument; a missing template throws, and the catch below logs it and opens
                // nothing.
                StringBuilder paramString = new StringBuilder(String.format(reportSearchConfig,
                        WellebexServerManager.getWellebexHosId()));

                paramString.append("?");
                jointParam(paramString, "patId", patientInfo.getPatId());
                jointParam(paramString, "patName", patientInfo.getPatName());
                jointParam(paramString, "patIdCard", patientInfo.getIdCardNo());
                jointParam(paramString, "patPhone", patientInfo.getPhoneNo());

                if (patientCardInfo != null) {
                    jointParam(paramString, "patCardType", patientCardInfo.getPatCardType());
                    jointParam(paramString, "pcId", patientCardInfo.getPcId());
                    jointParam(paramString, "pcNum", patientCardInfo.getPatCardNo());
                }

                BaseJSONObject param = new BaseJSONObject();
                // Dropping the last character strips the trailing "&" left by jointParam, or the
                // bare "?" when every value was null, e.g. "base?patId=5&" becomes "base?patId=5"
                // and "base?" becomes "base".
                param.put("articlelUrl", paramString.substring(0, paramString.length() - 1));
                openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
    }

    /**
     * Appends "key=value&" only for non-null values, so a null field is left out of the query
     * entirely rather than sent empty.
     */
    private void jointParam(StringBuilder param, String key, Object value) {

        if (value != null) {
            param.append(key).append("=").append(String.valueOf(value)).append("&");
        }
    }

    private void initFragment(int layoutId, int fragmentClass) {
        try {
            String className = this.getResources().getString(fragmentClass);

            if (fragmentManager == null) {
                fragmentManager = this.getSupportFragmentManager();
            }

            // Reflection needs the named class to be a Fragment with a public no-argument
            // constructor; a wrong name or type is caught and only logged, leaving the container
            // empty.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }

            // Allowing state loss keeps the commit from throwing if the activity's state has
            // already been saved, at the cost of possibly losing this transaction on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan or a missing intent does nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            if (data != null) {
                // The extra key must match the one ReportScanningActivity puts in its result
                // intent.
                getReportResult(data.getStringExtra("reportScanningResult"));
            }
        }
    }

    private void getReportResult(String param) {
        // The progress dialog stays up until one of the two callbacks cancels it.
        showProgressDialog(this);

        ReportRequestManager.getReportScanningRes(this, null, param, true,
                new IHttpRequestListener<ReportScanningRes>() {

                    @Override
                    public void onSuccess(ReportScanningRes reportScanningRes, List<ReportScanningRes> orignal, String msg) {
                        cancelProgressDialog();

                        // Only a non-blank HTML body counts as a hit; a null response or empty
                        // HTML both lead to the no-result page.
                        if (reportScanningRes != null
                                && !Handler_String.isBlank(reportScanningRes.getHtmlStr())) {
                            // 扫描报告有结果
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("reportScanningContent", reportScanningRes.getHtmlStr());

                            openNewActivity(ReportActionContants.ACTION_REPORT_SCANNING_RESULT_V1.val(), param);
                        } else {
                            // 扫描报告无结果
                            openNewActivity(ReportActionContants.ACTION_REPORT_SCANNING_NO_RESULT_V1.val());
                        }
                    }

                    @Override
                    public void onFail(String kind, String msg) {
                        cancelProgressDialog();
                        String toastStr = null;

                        // These four codes show the server message in a dialog that stays until
                        // dismissed; any other failure shows the same message only as a toast.
                        if ("600160090400050".equals(kind)
                                || "600160090400060".equals(kind)
                                || "600160090400070".equals(kind)
                                || "600160090400080".equals(kind)) {
                            toastStr = msg;
                        }

                        if (toastStr != null) {
                            showPromptDialog(toastStr);
                        } else {
                            ToastUtil.showCustomToast(ReportPatientActivity.this, msg);
                        }
                    }
                });
    }

    /**
     * Shows a light-themed dialog whose only button is a positive "yes" that closes it.
     */
    private void showPromptDialog(String content) {
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT) // 设置白色主题
                .content(content) // 设置内容
                .positiveText(android.R.string.yes)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .show();
    }
}
