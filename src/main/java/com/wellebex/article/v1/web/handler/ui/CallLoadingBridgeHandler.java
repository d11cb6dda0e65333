/*
 * Shows or hides the host activity's native progress dialog on request from page script. After
 * checkHosId, the JSON is parsed into a JsLoadingEntity whose type must be exactly "show" or
 * "hide". A missing or blank type, or any other value, fails through callBackFail with the
 * exception message.
 */
package com.wellebex.article.v1.web.handler.ui;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.web.entity.request.JsLoadingEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;

/**
 * 原生加载框调用处理器
 */
public class CallLoadingBridgeHandler extends BaseBridgeHandler {

    private static final String JS_LOADING_SHOW = "show";
    private static final String JS_LOADING_HIDE = "hide";

    public CallLoadingBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        super(webView, parent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            JsLoadingEntity entity = JSON.parseObject(data, JsLoadingEntity.class);
            if (Handler_String.isBlank(entity.getType())) {
                throw new IllegalArgumentException("The Type Must Not Be None");
            }

            // The comparison is exact and case-sensitive, so "Show" or " hide" passes the blank
            // check but is rejected here as Wrong Type.
            if (!entity.getType().equals(JS_LOADING_SHOW) && !entity.getType().equals(JS_LOADING_HIDE)) {
                throw new IllegalArgumentException("Wrong Type");
            }
            // Success, with no payload, is reported before the dialog is actually shown or
            // cancelled.
            callBackSuc(function, null);
            if (entity.getType().equals(JS_LOADING_SHOW)) {
                mParent.showProgressDialog(mParent);
            } else {
                mParent.cancelProgressDialog();
            }
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
