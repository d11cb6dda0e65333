/*
 * Shows the loaded page's title as the parent's title, but only when there is a parent, the title
 * is non-blank and neither URL check in URLUtil accepts it.
 */
package com.wellebex.register.v1.web;

import android.webkit.WebView;

import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.util.URLUtil;

/**
 * 预约挂号页面显示标题
 */
public class RegWebChromeClient extends WellebexWebChromeClient {


    @Override
    public void onReceivedTitle(WebView view, String title) {

        // Otherwise the parent title is left unchanged, while the superclass still receives every
        // title.
        if (mParent != null
                && !Handler_String.isBlank(title)
                && !URLUtil.checkUrl(title)
                && !URLUtil.isUrlWithOutPro(title)) {
            /****这里多判断没有title的情况，取消超链接关键字作为标题***/
            mParent.setTitle(title);
        }

        super.onReceivedTitle(view, title);
    }
}
