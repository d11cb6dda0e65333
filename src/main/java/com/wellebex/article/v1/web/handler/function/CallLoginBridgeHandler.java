/*
 * Handles the older bridge call that sends the user to log in. It checks the hosId, answers
 * success at once, clears stored user info and opens the login screen with request code 3001.
 */
package com.wellebex.article.v1.web.handler.function;

import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

@Deprecated
public class CallLoginBridgeHandler extends BaseBridgeHandler {

    public CallLoginBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            this.checkHosId(data, function);
            // Success here only means the request was accepted; it is sent before user info is
            // cleared and the login screen opens.
            this.callBackSuc(function, null);
            WellebexUserManager.clearUserInfo();
            mParent.openLoginActivityForResult(3001);
        } catch (Exception ex) {
            this.callBackFail(function, ex.getMessage());
        }
    }
}
