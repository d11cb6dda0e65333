/*
 * Scans a report code and hands the decoded text back to the activity that started it as an OK
 * result, then closes. The scanner fragment is created from a class name held in a string
 * resource, with a header tip passed as its argument. The activity listens to user status from
 * registration in initLayout until unregistration in onDestroy, and closes if the user logs out.
 */
package com.wellebex.report.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.zxing.listener.IScanResultListener;

/**
 * Description : 报告扫描识别
 */
public class ReportScanningActivity extends WellebexBaseActivity implements IUserStatusListener, IScanResultListener {

    private FragmentManager fragmentManager;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_scanning_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration is undone in onDestroy; both calls must stay paired so the manager does not
        // keep a finished activity.
        WellebexUserManager.getInstance().register(this);

        Bundle bundle = new Bundle();
        // The scanner fragment reads this text under the key "zxingHeaderTip" from its arguments.
        bundle.putString("zxingHeaderTip",
                getString(R.string.wellebex_report_scanning_header_label));

        initFragment(R.id.reportScanningContainer, R.string.wellebex_report_scanning_fragment, bundle);
    }

    private void initFragment(int layoutId, int fragmentClass, Bundle bundle) {
        try {
            String className = this.getResources().getString(fragmentClass);

            if (fragmentManager == null) {
                fragmentManager = this.getSupportFragmentManager();
            }

            Fragment fragment = (Fragment) Class.forName(className).newInstance();

            if (bundle != null) {
                // Arguments are attached before the add transaction so the fragment sees them from
                // its first lifecycle callback.
                fragment.setArguments(bundle);
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }

            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Scanning is only offered to logged-in users, so logging out closes the screen.
        finish();
    }

    @Override
    public void onQrScanCompleted(String result, Bitmap barcode) {
        Intent intent = new Intent();
        // ReportPatientActivity reads this exact extra key in onActivityResult.
        intent.putExtra("reportScanningResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCameraResult(boolean isSucess) {

    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
