/*
 * Registers one bridge handler for each JsMethodEnum constant on a ModuleAdvertWebClient, building
 * each handler by reflection from this interface's web view and parent activity.
 */
package com.wellebex.article.v1.web;

import com.wellebex.article.v1.web.contants.JsMethodEnum;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;

import java.lang.reflect.Constructor;

/**
 * js方法处理类
 */
public class ModuleAdvertJavaScriptInterface extends WellebexJavascriptInterface {
    
    /**
     * 初始化javascript方法
     */
    public void initJavaScriptMethod(ModuleAdvertWebClient client) {
        
        for (JsMethodEnum method : JsMethodEnum.values()) {
            try {
                // The handler class needs a public constructor taking exactly (CustomWebView,
                // WellebexBaseActivity); without one, or if construction fails, that method name
                // is not registered and its messages go to the client's default handler.
                Constructor<?> constructor = method.getRealizedClass().getConstructor(new Class<?>[] { CustomWebView.class, WellebexBaseActivity.class });
                WellebexBridgeHandler bridgeHandler = (WellebexBridgeHandler) constructor.newInstance(new Object[] { customWebView, mParent });
                client.registerHandler(method.getMethodName(), bridgeHandler);
            } catch (Exception ex) {
                // 无法创建的处理器直接跳过
            }
        }
    }
}
