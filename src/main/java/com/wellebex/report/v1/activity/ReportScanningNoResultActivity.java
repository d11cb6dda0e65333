/*
 * Tells the user that a scanned report code matched nothing: it sets a fixed empty-state text and
 * fills the notice view from the dynamic-config keys "query", "3", "reminderScanningReportCode".
 * Like the other scanning pages, it registers for user status on setup, unregisters on destroy and
 * closes when the user logs out.
 */
package com.wellebex.report.v1.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * Description : 报告扫描识别-无结果提示页
 */
public class ReportScanningNoResultActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView wellebexTvEmpty;
    @InjectView
    private CustomNoticeView wellebexNoticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_scanning_no_result_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);

        wellebexTvEmpty.setText(R.string.wellebex_report_scanning_no_result_hint);
        // The notice text is looked up through the config group, level and key passed here, not
        // supplied directly.
        wellebexNoticeView.setContent("query", "3", "reminderScanningReportCode");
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
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
