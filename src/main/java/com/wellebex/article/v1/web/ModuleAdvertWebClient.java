package com.wellebex.article.v1.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellebex.R;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.jsbridge.WellebexBridgeHandler;
import com.wellebex.core.jsbridge.WellebexBridgeUtil;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.jsbridge.WellebexDefaultHandler;
import com.wellebex.core.jsbridge.WellebexMessage;
import com.wellebex.core.util.Handler_File;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleAdvertWebClient extends WellebexWebViewClient {
    
    /**
     * Callbacks waiting for a page reply, keyed by callback id or by the function name used in
     * fetchQueue; each entry is removed when it is called.
     */
    private Map<String, WellebexCallBackFunction> responseCallbacks = new HashMap<String, WellebexCallBackFunction>();
    private Map<String, WellebexBridgeHandler> messageHandlers = new HashMap<String, WellebexBridgeHandler>();
    private WellebexBridgeHandler defaultHandler = new WellebexDefaultHandler();
    /**
     * Holds outgoing messages until the first onPageFinished; once it is null, queueMessage
     * dispatches at once.
     */
    private List<WellebexMessage> startupMessage = new ArrayList<WellebexMessage>();
    private long uniqueId = 0;
    
    @Override
    public void setJavascriptInterface(WellebexJavascriptInterface javaScriptInterface) {
        
        super.setJavascriptInterface(javaScriptInterface);
        // Handlers are registered at attach time, so the interface's web view and context must
        // already be set.
        if (javaScriptInterface != null && javaScriptInterface instanceof ModuleAdvertJavaScriptInterface) {
            ((ModuleAdvertJavaScriptInterface) javaScriptInterface).initJavaScriptMethod(this);
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        // The method returns true in every case, so the WebView never follows a navigation by
        // itself; every load goes through customWebView or an intent.
        if (url != null) {
            String decodedUrl = url;
            try {
                // The decoded form is used only for return-data parsing; the prefix checks below
                // test the raw URL, and a decoding error keeps the raw URL.
                decodedUrl = URLDecoder.decode(url, "utf-8");
            } catch (Exception ex) {
            }
            if (url.startsWith("tel:")) {
                try {
                    // tel: links open the dialer in a new task; a failure to start it is ignored.
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } catch (Exception ex) {
                }
            } else if (url.startsWith("wellebex://")) {
                // 对javascript做分解
                if (javaScriptInterface != null) {
                    // 首先判断是否为返回值数据请求
                    if (url.startsWith("wellebex://return/")) {
                        handlerReturnData(decodedUrl);
                    } else {
                        // 如果为异步消息调用则需要调用回调函数。
                        flushMessageQueue();
                    }
                }
            } else {
                // 判断跳转逻辑
                WebView.HitTestResult result = view.getHitTestResult();
                // A non-empty hit-test extra means the last touched element has a target. In that
                // case the page's original URL is reloaded in place, and any other URL opens a new
                // article screen with it in the articlelUrl extra. Without such an extra, the URL
                // is loaded in place unless it equals the original URL.
                if (result != null && !Handler_String.isBlank(result.getExtra())) {
                    if (view.getOriginalUrl() != null && view.getOriginalUrl().equals(url)) {
                        customWebView.loadNorUrl(url);
                    } else {
                        try {
                            Intent it = new Intent(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val());
                            it.putExtra("articlelUrl", url);
                            context.startActivity(it);
                        } catch (Exception ex) {
                        }
                    }
                } else {
                    if (view.getOriginalUrl() == null || !view.getOriginalUrl().equals(url)) {
                        customWebView.loadNorUrl(url);
                    }
                }
            }
        }
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        // 初始化注入流程
        loadLocalJs();
        // Buffered messages are sent after the script is injected, and the list is then nulled, so
        // this flush happens only on the first finished page.
        if (startupMessage != null) {
            for (WellebexMessage m : startupMessage) {
                dispatchMessage(m);
            }
            startupMessage = null;
        }
        
        super.onPageFinished(view, url);
    }
    
    /**
     * 加载与hsinject相关的js
     */
    private void loadLocalJs() {
        // hsinject的js
        try {
            // The raw hsinject resource runs as a javascript: URL after every finished page; an
            // empty resource skips injection, and a read error is logged.
            String content = Handler_File.getStringFromStream(customWebView.getContext().getResources().openRawResource(R.raw.hsinject));
            if (!Handler_String.isBlank(content)) {
                StringBuffer buffer = new StringBuffer("javascript:").append(content);
                customWebView.getWebView().loadUrl(buffer.toString());
            }
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }
    
    @Override
    public void onDestroy() {
        if (messageHandlers != null) {
            // Each handler's onDestroy runs with its errors ignored before the maps are cleared
            // and nulled.
            for (Map.Entry<String, WellebexBridgeHandler> entry : messageHandlers.entrySet()) {
                try {
                    entry.getValue().onDestroy();
                } catch (Exception ex) {
                }
            }
            messageHandlers.clear();
            messageHandlers = null;
        }
        if (responseCallbacks != null) {
            responseCallbacks.clear();
            responseCallbacks = null;
        }
        defaultHandler = null;
        if (startupMessage != null) {
            startupMessage = null;
        }
        if (javaScriptInterface != null) {
            javaScriptInterface.onDestroy();
        }
    }
    
    /*
     * 处理返回数据
     */
    private void handlerReturnData(String url) {
        // A callback runs at most once: it is found by the function name in the return URL and
        // removed after it runs, and unknown names are ignored.
        String functionName = WellebexBridgeUtil.getFunctionFromReturnUrl(url);
        String data = WellebexBridgeUtil.getDataFromReturnUrl(url);
        WellebexCallBackFunction f = responseCallbacks.get(functionName);
        if (null != f) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }
    
    /**
     * 刷新消息队列
     */
    private void flushMessageQueue() {
        // The queue is fetched only when called on the main thread; from another thread nothing
        // happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            fetchQueue("javascript:WellebexBridge.fetchQueue();", new WellebexCallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    List<WellebexMessage> list = null;
                    try {
                        list = WellebexMessage.toArrayList(data);
                    } catch (Exception e) {
                        return;
                    }
                    if (Handler_Verify.isListTNull(list)) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        WellebexMessage m = list.get(i);
                        String responseId = m.getResponseId();
                        // 如果是返回的处理
                        if (!TextUtils.isEmpty(responseId)) {
                            WellebexCallBackFunction function = responseCallbacks.get(responseId);
                            responseCallbacks.remove(responseId);
                            if (function == null)
                                return;
                            String responseData = m.getResponseData();
                            function.onCallBack(responseData);
                        } else {
                            // 处理JS事件
                            final WellebexCallBackFunction responseFunction;
                            final String callbackId = m.getCallbackId();
                            // When the request carries a callback id, the handler's reply is
                            // queued back as a message whose responseId is that id; without an id
                            // the reply is discarded.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = new WellebexCallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        WellebexMessage responseMsg = new WellebexMessage();
                                        responseMsg.setResponseId(callbackId);
                                        responseMsg.setResponseData(data);
                                        queueMessage(responseMsg);
                                    }
                                };
                            } else {
                                responseFunction = new WellebexCallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        // do nothing
                                    }
                                };
                            }
                            // 选择处理JS事件的处理器，未注册时使用默认处理器
                            WellebexBridgeHandler handler;
                            if (!TextUtils.isEmpty(m.getHandlerName())) {
                                if (messageHandlers.get(m.getHandlerName()) != null) {
                                    handler = messageHandlers.get(m.getHandlerName());
                                } else {
                                    handler = defaultHandler;
                                }
                            } else {
                                handler = defaultHandler;
                            }
                            handler.handler(m.getData(), responseFunction);
                        }
                    }
                }
            });
        }
    }
    
    /**
     * 从JavaScript队列中获取消息。
     * 
     * @param url
     * @param returnCallback
     */
    private void fetchQueue(String url, WellebexCallBackFunction returnCallback) {
        // The key comes from parseFunctionName on the javascript: URL, and it must equal what
        // getFunctionFromReturnUrl extracts from the matching return URL for handlerReturnData to
        // find the callback.
        responseCallbacks.put(WellebexBridgeUtil.parseFunctionName(url), returnCallback);
        customWebView.getWebView().loadUrl(url);
    }
    
    private void queueMessage(WellebexMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }
    
    private void dispatchMessage(WellebexMessage m) {
        // The JSON goes inside a single-quoted JavaScript string, so it is escaped. A backslash
        // before any character but u, t, r or n becomes three backslashes, a double quote not
        // after a backslash becomes \", and a single quote becomes \'. For example, {"a":"x\"y"}
        // becomes {\"a\":\"x\\\"y\"}, which JavaScript reads back as the original JSON.
        String messageJson = m.toJson();
        // 转义特殊字符
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replace("'", "\\'");
        // 调用JS
        String javascriptCommand = String.format("javascript:WellebexBridge.handleMessageFromNative('%s');", messageJson);
        // The command runs only on the main thread; a message dispatched from any other thread is
        // dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            customWebView.getWebView().loadUrl(javascriptCommand);
        }
    }
    
    /**
     * 注册javascript处理器
     */
    public void registerHandler(String handlerName, WellebexBridgeHandler handler) {
        // Null names or handlers are ignored, and registering a name again replaces the earlier
        // handler.
        if (handlerName == null || handler == null) {
            return;
        }
        messageHandlers.put(handlerName, handler);
    }
    
    /**
     * 调用hundsun js处理器
     * 
     * @param handlerName
     * @param data
     * @param responseCallback
     */
    public void callHandler(String handlerName, String data, WellebexCallBackFunction responseCallback) {
        WellebexMessage m = new WellebexMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // Ids join the incremented counter and the thread's CPU time; a first call at 1500 ms
            // gives WELLEBEX_CB_1_1500. The callback waits in responseCallbacks until a response
            // with that id arrives.
            String callbackStr = String.format("WELLEBEX_CB_%s", ++uniqueId + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }
}
