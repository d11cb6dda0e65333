/*
 * Shows a native one-button alert requested by page script through the JS bridge and reports the
 * user's answer back. The request JSON goes to checkHosId and is then parsed into a JsAlertEntity.
 * Content is required; the title and button label are optional. Pressing the button sends
 * "positive" through callBackSuc. Any exception raised while checking, parsing or building the
 * dialog is caught and returned through callBackFail with its message.
 */
package com.wellebex.article.v1.web.handler.ui;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.article.v1.web.entity.request.JsAlertEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 自定义弹框调用处理器
 */
public class CallAlertBridgeHandler extends BaseBridgeHandler {

    //Js传过来的弹框——提示按钮的标志
    private static final String JS_DIALOG_BTN_POSITIVE = "positive";

    public CallAlertBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        super(webView, parent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        //首先校验hosId
        try {
            checkHosId(data, function);
            JsAlertEntity entity = JSON.parseObject(data, JsAlertEntity.class);

            // Missing or blank content is rejected here, so the page gets a failure with this
            // message instead of an empty dialog.
            if (Handler_String.isBlank(entity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }

            // The platform's localized OK text is the fallback, and a non-blank okButton replaces
            // it; for example {"okButton":"Got it"} labels the button "Got it".
            String okButton = mParent.getString(android.R.string.ok);
            if (!Handler_String.isBlank(entity.getOkButton())) {
                okButton = entity.getOkButton();
            }

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mParent);
            dialogBuilder.theme(Theme.LIGHT);
            if (!Handler_String.isBlank(entity.getTitle())) {
                dialogBuilder.title(entity.getTitle());
            }
            dialogBuilder.content(entity.getContent());
            dialogBuilder.positiveText(okButton);
            dialogBuilder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            // Only the positive button is handled, so closing the dialog any other way sends no
            // callback to the page.
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_POSITIVE);
                }
            });
            dialogBuilder.show();
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
