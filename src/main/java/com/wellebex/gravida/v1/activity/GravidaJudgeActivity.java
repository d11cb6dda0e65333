/*
 * Acts as a router with no content of its own: it asks the server whether a due date has been set
 * and opens the pregnancy check reminder screen if so, otherwise the due-date setting screen.
 * Every outcome, including a failed request, a null response or cancelling the progress dialog,
 * finishes this activity.
 */
package com.wellebex.gravida.v1.activity;

import android.content.Context;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.GravidaActionContants;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.netbus.v1.response.gravida.GravidaSetRes;

import java.util.List;

/**
 * 孕检更多入口
 */
public class GravidaJudgeActivity extends WellebexBaseActivity{
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_gravida_judge_v1;
    }

    @Override
    protected void initLayout() {
        this.showProgressDialog(this);
        GravidaRequestManager.getGravidaIsSetEDD(this, new IHttpRequestListener<GravidaSetRes>() {
            @Override
            public void onSuccess(GravidaSetRes data, List<GravidaSetRes> dataList, String html) {
                cancelProgressDialog();
                if(data!=null) {
                    // 已设置预产期进入孕检提醒，否则进入预产期设置
                    openNewActivity(data.isHasSetExpectDate() ? GravidaActionContants.ACTION_GRAVIDA_EXAMINE_ALERT_V1.val() : GravidaActionContants.ACTION_GRAVIDA_EDD_SETTING_V1.val());
                }
                // Runs even when data is null, so the activity closes whether or not another
                // screen was opened.
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                finish();
            }
        });
    }

    /**
     * Cancelling the wait dialog closes the activity as well.
     */
    @Override
    protected void dialogCancelEvent(Context context) {
        super.dialogCancelEvent(context);
        finish();
    }
}
