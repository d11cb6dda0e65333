/*
 * Configures the shared article detail screen for general advert dispatch. It uses the same advert
 * client and interface resource names as the banner screen, adds a time suffix to the tag, and
 * returns no action type, so the toolbar button is hidden.
 */
package com.wellebex.article.v1.activity;

import com.wellebex.R;
import com.wellebex.article.v1.activity.base.ArticleDetailActivity;
import com.wellebex.article.v1.web.entity.request.JsToolBarActionBtnEntity;

/**
 * 通用广告分发
 */

public class ModuleAdvertActivity extends ArticleDetailActivity {

    @Override
    protected String getTag() {
        //重写TAG，添加系统当前时间戳
        StringBuffer sb = new StringBuffer(super.getTag());
        // The result has the form parentTag_millis, for example X_123456. Calls made in different
        // milliseconds return different tags, so the value is not stable from one call to the
        // next.
        sb.append("_");
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    @Override
    protected String getWebChromeClient() {
        String wellebexWebChrome = null;
        try{
            // If the lookup fails, the result is null rather than an exception, and initViewData
            // passes that null on as the fragment argument.
            wellebexWebChrome = getString(R.string.wellebex_article_module_advert_webchromeclient);
        }catch (Exception e){
            wellebexWebChrome =  null;
        }
        return wellebexWebChrome;
    }

    @Override
    protected String getWebViewClient() {
        String wellebexWebViewClient = null;
        try{
            wellebexWebViewClient = getString(R.string.wellebex_article_module_advert_webviewclient);
        }catch (Exception e){
            wellebexWebViewClient =  null;
        }
        return wellebexWebViewClient;
    }

    @Override
    protected String getJavascriptInterface() {
        String wellebexJs = null;
        try{
            wellebexJs = getString(R.string.wellebex_article_module_advert_javascriptinterface);
        }catch (Exception e){
            wellebexJs =  null;
        }
        return wellebexJs;
    }

    @Override
    protected JsToolBarActionBtnEntity.ActionItemType getActionEnum() {
        // Returning null makes changeActionBtn throw when it reads the resource ids. The catch
        // sets actionEnum to null and hides the button, and menu clicks are then ignored.
        return null;
    }
}
