/*
 * Shows the registration agreement page in a web view, using the URL passed in the
 * "userRegProtocol" intent extra, with a no-cache header handed to the view. The URL is saved into
 * the instance state, and initBundle reloads it when the screen is recreated. The web view is
 * destroyed in onDestroy before the base class runs.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.util.Handler_String;

import java.util.HashMap;

public class UserRegisterProtocolActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private CustomWebView protocolContentWebview;

    private String protocolUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_register_protocol_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        HashMap<String, String> headMap = new HashMap<String, String>();
        // The header map is given to the web view before any load, so it is in place for the first
        // request.
        headMap.put("Cache-Control", "no-cache");
        protocolContentWebview.setHeader(headMap);

        // The page is loaded only when the extra is non-blank; otherwise the web view stays empty.
        if (getInitData())
            protocolContentWebview.loadUrl(protocolUrl);
    }

    /**
     * 取得上一界面传递过来的协议地址
     *
     * @return 地址不为空时返回true
     */
    private boolean getInitData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            protocolUrl = intent.getStringExtra("userRegProtocol");
            if (!Handler_String.isBlank(protocolUrl))
                result = true;
        }

        return result;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Reloads the URL saved by onSaveInstanceState so a recreated screen shows the same page;
        // a blank value is skipped.
        protocolUrl = savedInstanceState.getString("userRegProtocol");
        if (!Handler_String.isBlank(protocolUrl))
            protocolContentWebview.loadUrl(protocolUrl);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userRegProtocol", protocolUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before the base class's onDestroy.
        protocolContentWebview.onDestroy();
        super.onDestroy();
    }
}
