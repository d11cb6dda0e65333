/*
 * Sets the parent activity's title from each received page title that is non-blank and matches
 * neither URLUtil check, so titles that look like addresses are ignored.
 */
package com.wellebex.article.v1.web;

import android.webkit.WebView;

import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.util.URLUtil;

public class ModuleAdvertWebChromeClient extends WellebexWebChromeClient {
    
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mParent != null && !Handler_String.isBlank(title) && !URLUtil.checkUrl(title) && !URLUtil.isUrlWithOutPro(title)) {
            mParent.setTitle(title);
        }
        super.onReceivedTitle(view, title);
    }
    
    
}
