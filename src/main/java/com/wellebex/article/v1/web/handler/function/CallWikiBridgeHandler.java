/*
 * Handles the older bridge call that opens the wiki main screen; the numbered steps run the hosId
 * check, the success reply, then navigation with no parameters.
 */
package com.wellebex.article.v1.web.handler.function;

import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

@Deprecated
public class CallWikiBridgeHandler extends BaseBridgeHandler {

    public CallWikiBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            //1、检查hosId
            this.checkHosId(data, function);

            //2、成功回调
            this.callBackSuc(function, null);

            //3、调用方法
            mParent.openNewActivity(WikiActionContants.ACTION_WIKI_MAIN_V1.val());

        } catch (Exception ex) {
            // A wrong hosId skips the wiki screen and is sent back as a failure carrying the
            // exception's message.
            this.callBackFail(function, ex.getMessage());
        }
    }
}
