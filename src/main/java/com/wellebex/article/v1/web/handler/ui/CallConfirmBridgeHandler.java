/*
 * Shows a native two-button confirm dialog for page script and tells it which button was pressed.
 * After checkHosId, the JSON is parsed into the same JsAlertEntity shape the alert handler uses,
 * with cancelButton also read. Both buttons report through callBackSuc, so the page tells them
 * apart by the string "positive" or "negative", not by success versus failure. Exceptions from
 * checking, parsing or setup go back through callBackFail with their message.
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
 * 自定义确认框调用实现类
 */
public class CallConfirmBridgeHandler extends BaseBridgeHandler {

    //JS传过来的确定按钮
    private static final String JS_DIALOG_BTN_POSITIVE = "positive";

    //JS传过来的取消按钮
    private static final String JS_DIALOG_BTN_NEGATIVE = "negative";

    public CallConfirmBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        super(webView, parent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        //首先校验hosId
        try {
            checkHosId(data, function);
            JsAlertEntity entity = JSON.parseObject(data, JsAlertEntity.class);

            if (Handler_String.isBlank(entity.getContent())) {
                throw new IllegalArgumentException("The Content Must Not Be None");
            }

            // The platform OK and Cancel strings are the defaults. Each is replaced only when the
            // page sends a label that passes the isEmpty check; content and title are checked with
            // isBlank instead.
            String okButton = mParent.getString(android.R.string.ok);
            String cancelButton = mParent.getString(android.R.string.cancel);
            if (!Handler_String.isEmpty(entity.getOkButton())) {
                okButton = entity.getOkButton();
            }

            if (!Handler_String.isEmpty(entity.getCancelButton())) {
                cancelButton = entity.getCancelButton();
            }

            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(mParent);
            dialogBuilder.theme(Theme.LIGHT);
            if (!Handler_String.isBlank(entity.getTitle())) {
                dialogBuilder.title(entity.getTitle());
            }
            dialogBuilder.content(entity.getContent());
            dialogBuilder.positiveText(okButton);
            dialogBuilder.negativeText(cancelButton);
            dialogBuilder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            dialogBuilder.negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative));

            // Each button maps to its own constant, so tapping Cancel sends "negative" and tapping
            // OK sends "positive". Dismissing the dialog without pressing a button sends nothing.
            dialogBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_POSITIVE);
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    callBackSuc(function, JS_DIALOG_BTN_NEGATIVE);
                }
            });

            dialogBuilder.show();
        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
