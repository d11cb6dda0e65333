/*
 * Shows the card-opening protocol page in a web view. The url comes from intent extra
 * "patientCardHelpUrl" or, on restore, from saved state under the same key, and a blank url loads
 * nothing. A header map with Cache-Control set to no-cache is set on the web view before loading.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;

import java.util.HashMap;

/**
 * 描述：就诊卡申请协议界面
 */
public class PatientCardAddHelpActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomWebView protocolContentWebview;

    private String helpUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_help_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The header map is set before any loadUrl call.
        HashMap<String, String> headMap=new HashMap<>();
        headMap.put("Cache-Control", "no-cache");
        protocolContentWebview.setHeader(headMap);

        if (getInitData()){
            protocolContentWebview.loadUrl(helpUrl);
        }
    }

    /**
     * Returns true only when the extra holds a non-blank url.
     */
    private boolean getInitData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            helpUrl = intent.getStringExtra("patientCardHelpUrl");
            if (!Handler_String.isBlank(helpUrl)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // A restored non-blank url is loaded again.
        helpUrl = savedInstanceState.getString("patientCardHelpUrl");
        if (!Handler_String.isBlank(helpUrl)) {
            protocolContentWebview.loadUrl(helpUrl);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("patientCardHelpUrl", helpUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy(){
        // The web view is destroyed before the activity finishes its own teardown.
        protocolContentWebview.onDestroy();
        super.onDestroy();
    }
}
