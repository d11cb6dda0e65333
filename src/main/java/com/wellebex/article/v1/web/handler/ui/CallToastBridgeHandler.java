/*
 * Shows a custom toast with text from page script and tells the page when the toast goes away.
 * After checkHosId, the JSON becomes a JsToastEntity whose content is required. Any failure goes
 * back through callBackFail with the exception message.
 */
package com.wellebex.article.v1.web.handler.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.web.entity.request.JsToastEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.supertoasts.SuperToast;

/**
 * 自定义Toast调用处理器
 */
public class CallToastBridgeHandler extends BaseBridgeHandler {

    public CallToastBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        super(webView, parent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        //首先校验hosId
        try {
            checkHosId(data, function);
            //初始化
            JsToastEntity entity = JSON.parseObject(data, JsToastEntity.class);

            if (Handler_String.isBlank(entity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }

            // The duration defaults to 2000, and only a positive value overrides it; for example,
            // 0 or -1 keeps 2000, while 3500 gives 3500.
            int duration = 2000;
            if (entity.getDuration() > 0) {
                duration = entity.getDuration();
            }

            // Success is sent from the dismiss listener, so the page's callback fires only after
            // the toast disappears, not when it appears.
            ToastUtil.showCustomToast(mParent, entity.getContent(), SuperToast.Animations.FADE,
                    -1, SuperToast.Background.BLACK,
                    duration, new SuperToast.OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            callBackSuc(function, null);
                        }
                    });
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
