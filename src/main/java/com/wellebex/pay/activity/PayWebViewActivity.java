/*
 * Shows a payment page from HTML passed in the launching Intent, then settles the outcome by
 * asking the server for the order's status. initLayout reads the extras, sets up the WebView and
 * loads the HTML. Navigation to the payment return address or to about:blank, and a confirmed back
 * press, both lead to checkOrderStatus. That method waits three seconds, queries the order by
 * orderId, posts a PayResultEvent carrying orderTrade and a success flag on EventBus, then closes
 * the activity. The activity also registers with WellebexUserManager and closes on logout;
 * mHandler holds the delayed query so that it can be dropped on cancel or destroy.
 */
package com.wellebex.pay.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.URLUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Function: 支付Activity
 */

public class PayWebViewActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private WebView payWebview;
    @InjectView
    private View payToolBar;

    /*  Intent 参数  */
    /**
     * 支付页面HTML
     */
    private String htmlData;
    /**
     * 商户支付订单号
     */
    private String orderTrade;
    /**
     * 商户订单号
     */
    private Long orderId;
    /**
     * 是否显示titleBar
     */
    private boolean showToolBar;

    /*  Web View 参数  */
    private static final String KEY_WORD_ABOUT_BLANK = "about:blank";

    /**
     * Holds at most the one pending status query, because each use first clears it with
     * removeCallbacksAndMessages(null).
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_web;
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    protected void initLayout() {
        /*返回按钮点击确认*/
        setBackAwayMode(BackAwayContants.Confirm);

        /*ToolBar 设置*/
        if (payToolBar != null) {
            // payToolBar is either the Toolbar itself or a container that holds one with the
            // wellebexToolBar id; without either, no toolbar is set.
            Toolbar wellebexToolBar = (payToolBar instanceof Toolbar) ? (Toolbar) payToolBar : (Toolbar) payToolBar.findViewById(R.id.wellebexToolBar);
            if (wellebexToolBar != null) {
                setToolBar(wellebexToolBar);
            }
        }

        /*注销监听*/
        WellebexUserManager.getInstance().register(this);

        /*获取bundle数据*/
        if (getBundleData()) {
            /*基础 UI 设置*/
            payToolBar.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
            /*加载*/
            initWebSetting();
            try {
                // The payUrl extra carries page HTML, so it is loaded as data with a null base URL
                // rather than fetched from an address.
                payWebview.loadDataWithBaseURL(null, htmlData, "text/html; charset=UTF-8", "UTF-8", null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取传递的参数
     *
     * @return true - 验证通过，false - 验证未通过
     */
    private boolean getBundleData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Despite its key, this extra holds the HTML that is loaded in initLayout.
            htmlData = intent.getStringExtra("payUrl");
            orderTrade = intent.getStringExtra("payTrade");
            // A missing order id becomes 0, and that value is what checkOrderStatus sends to the
            // server.
            orderId = intent.getLongExtra("payOrderId",0);
            showToolBar = intent.getBooleanExtra("payShowToolBar", false);
        }
        // Only non-null HTML counts as valid; on false nothing is loaded and the WebView stays
        // empty.
        return htmlData != null ? true : result;
    }

    /**
     * 设置WebSetting
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebSetting() {
        WebSettings webSetting = payWebview.getSettings();
        // Wide viewport with overview mode zooms the page out to fit the screen width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are turned on so that the page's scripts can run and keep
        // data in web storage.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setSavePassword(false);
        webSetting.setDomStorageEnabled(true);
        // removeJavascriptInterface exists only from API 11, so older devices skip these three
        // removals.
        if (Build.VERSION.SDK_INT >= 11) {
            payWebview.removeJavascriptInterface("searchBoxJavaBridge_");
            payWebview.removeJavascriptInterface("accessibilityTraversal");
            payWebview.removeJavascriptInterface("accessibility");
        }
        payWebview.requestFocus();

        payWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Blank titles and titles that look like a URL, with or without a protocol, are
                // skipped so that the bar does not show an address.
                if (!Handler_String.isBlank(title) && !URLUtil.checkUrl(title) && !URLUtil.isUrlWithOutPro(title)) {
                    setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });

        payWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A finishing activity cannot show a dialog, so the load is cancelled.
                if (!isFinishing()) {
                    // A result of 0 means no message resource is known for this error, and such
                    // loads are cancelled without asking.
                    int errMsg = WebViewSSLHandlerUtil.getSSLErrorMsg(error.getPrimaryError());
                    if (errMsg != 0) {
                        // The dialog cannot be dismissed, so the user must choose: positive
                        // continues the load through the handler, negative cancels it.
                        new MaterialDialog.Builder(PayWebViewActivity.this)
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .content(errMsg)
                                .positiveText(R.string.wellebex_pay_webview_ssl_dialog_positive_text)
                                .negativeText(R.string.wellebex_pay_webview_ssl_dialog_negative_text)
                                .positiveColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_positive_color))
                                .negativeColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_negative_color))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        handler.proceed();
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        handler.cancel();
                                    }
                                }).show();
                    } else {
                        handler.cancel();
                    }
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //支付回调地址或空白页时查询订单状态
                if (!Handler_String.isEmpty(url)){
                    // Reaching the return address or a blank page starts the status query, and the
                    // view is switched to about:blank.
                    if (url.contains("http://www.payreturn.example/") || url.contains(KEY_WORD_ABOUT_BLANK)){
                       checkOrderStatus();
                        view.loadUrl(KEY_WORD_ABOUT_BLANK);
                    }else {
                        // Any other URL is loaded in this same WebView instead of being handed to
                        // another app.
                        view.loadUrl(url);
                    }
                }
                // Returning true stops the WebView from loading the URL itself, since every case
                // is handled above; an empty URL loads nothing.
                return true;
            }
        });
    }

    @Override
    protected void backConfirmEvent() {
        // Hook for the Confirm back-away mode set in initLayout: leaving the page queries the
        // order status instead of closing right away.
        checkOrderStatus();
    }

    private void checkOrderStatus() {
        showProgressDialog(this);
        // Clearing first means repeated triggers, such as the return address followed by a back
        // press, restart the 3000 ms wait and send one query.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayRequestManager.getOrderPayStatusRes(PayWebViewActivity.this, WellebexServerManager.getWellebexHosDigital(), orderId, new IHttpRequestListener<PayOrderStatusRes>() {
                    @Override
                    public void onSuccess(PayOrderStatusRes data, List<PayOrderStatusRes> dataList, String html) {
                        cancelProgressDialog();
                        // Only trade status 1 or 2 counts as paid; a null response or status, or
                        // any other value, posts a failed result.
                        if (data != null && data.getTradeStatus() != null && (data.getTradeStatus() == 1 || data.getTradeStatus() == 2)) {
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, true));
                        } else {
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, false));
                        }
                        // The activity closes after either result is posted.
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // On failure only the progress dialog is closed, with no event posted, and
                        // the page stays open for another attempt.
                        cancelProgressDialog();
                    }
                });
            }
        }, 3000);
    }

    @Override
    protected void dialogCancelEvent(Context context) {
        // Cancelling the progress dialog during the 3000 ms wait drops the pending query before it
        // is sent.
        mHandler.removeCallbacksAndMessages(null);
        super.dialogCancelEvent(context);
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logout closes the page without posting any PayResultEvent.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener registered in initLayout is removed here, and pending callbacks are cleared
        // before mHandler is set to null so that no delayed query runs after destroy.
        WellebexUserManager.getInstance().unRegister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Loading is stopped and child views are removed before destroy releases the WebView.
        payWebview.stopLoading();
        payWebview.removeAllViews();
        payWebview.destroy();
        super.onDestroy();
    }
}
