/*
 * Common base for the JavaScript bridge handlers: it keeps the web view and the hosting activity,
 * checks that a request's hosId matches the server manager's, and wraps every answer in a
 * JsResultEntity JSON string. Subclasses call checkHosId first and let its
 * IllegalArgumentException fall into their catch. They then report the outcome through callBackSuc
 * or callBackFail.
 */
package com.wellebex.article.v1.web.handler.base;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.web.entity.request.base.JsBaseEntity;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

public abstract class BaseBridgeHandler implements WellebexBridgeHandler {


    protected CustomWebView customWebView;
    protected WellebexBaseActivity mParent;

    public BaseBridgeHandler(@NonNull CustomWebView customWebView, @NonNull WellebexBaseActivity mParent) {
        this.customWebView = customWebView;
        this.mParent = mParent;
    }

    /**
     * A parse failure, a missing hosId and a different hosId all end the same way, so the caller's
     * failure reply carries "The HosId Is Wrong" in each case.
     */
    protected void checkHosId(String data, WellebexCallBackFunction function)  {
        boolean result = false;
        try {
            JsBaseEntity baseRequest = JSON.parseObject(data, JsBaseEntity.class);
            if (baseRequest != null && baseRequest.getHosId() != null && baseRequest.getHosId().equals(WellebexServerManager.getWellebexHosId())) {
                result = true;
            }
        } catch (Exception ex) {
            result = false;
        }
        if (!result) {
            throw new IllegalArgumentException("The HosId Is Wrong");
        }
    }

    protected void callBackSuc(WellebexCallBackFunction function, Object data) {
        callBack(function, true, null, data);
    }

    protected void callBackFail(WellebexCallBackFunction function,String errMsg) {
        callBack(function, false,errMsg, null);
    }

    /**
     * With a null callback the reply is dropped instead of failing.
     */
    private void callBack(WellebexCallBackFunction function, boolean success,String errMsg, Object data) {
        if (function != null) {
            function.onCallBack(new JsResultEntity(success,errMsg, data).toJsonString());
        }
    }

    @Override
    public void onDestroy() {

    }
}
