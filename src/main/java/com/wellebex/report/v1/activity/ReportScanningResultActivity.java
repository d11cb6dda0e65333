/*
 * Shows the HTML report body that ReportPatientActivity passes in under "reportScanningContent"
 * inside a web view using a ModuleAdvertWebClient. Loading happens only when that extra is
 * non-blank, and otherwise the page stays empty. It registers for user status on setup,
 * unregisters on destroy, and closes on logout.
 */
package com.wellebex.report.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.article.v1.web.ModuleAdvertWebClient;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * Description : 报告扫描识别-结果页
 */
public class ReportScanningResultActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomWebView reportResultWebView;

    private String reportResultHtml;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_scanning_result_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);

        // A missing intent, a missing extra or blank HTML skips client setup and loading, so the
        // web view shows nothing.
        if (getInitData()) {
            WellebexWebViewClient webViewClient = new ModuleAdvertWebClient();
            webViewClient.setContext(this);
            webViewClient.setCustomWebView(reportResultWebView);

            reportResultWebView.setWebViewClient(webViewClient);
            // The HTML is loaded directly from the string with a null base URL, so no page address
            // is fetched.
            reportResultWebView.loadDataWithBaseURL(null, reportResultHtml);
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();

        if (intent != null) {
            reportResultHtml = intent.getStringExtra("reportScanningContent");
        }

        // Also stores the HTML in reportResultHtml as a side effect, which the load in initLayout
        // relies on.
        return !Handler_String.isBlank(reportResultHtml);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // The report is only for the logged-in user, so logging out closes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
