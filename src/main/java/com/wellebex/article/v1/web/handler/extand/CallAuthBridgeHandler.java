/*
 * Answers a bridge call with the user's access token. After the hosId check passes, the reply data
 * is a map with one key, access_token, holding the token from WellebexUserManager.
 */
package com.wellebex.article.v1.web.handler.extand;

import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.HashMap;

public class CallAuthBridgeHandler extends BaseBridgeHandler {

    public CallAuthBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            this.checkHosId(data, function);
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", WellebexUserManager.getInstance().getToken());
            this.callBackSuc(function, map);
        } catch (Exception ex) {
            // Any failure, including a wrong hosId, is sent back with result false and the
            // exception's message.
            this.callBackFail(function, ex.getMessage());
        }
    }
}
