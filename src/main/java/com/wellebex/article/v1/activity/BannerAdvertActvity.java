/*
 * Configures the shared article detail screen for banner adverts. It reads the advert versions of
 * the web view client, chrome client and JavaScript interface names from string resources and
 * turns on the share button. The base class puts these names into the arguments of the article
 * fragment.
 */
package com.wellebex.article.v1.activity;

import com.wellebex.R;
import com.wellebex.article.v1.activity.base.ArticleDetailActivity;
import com.wellebex.article.v1.web.entity.request.JsToolBarActionBtnEntity;

/**
 * Banner广告
 */

public class BannerAdvertActvity extends ArticleDetailActivity {

    @Override
    protected String getWebChromeClient() {
        String wellebexWebChrome = null;
        // If the resource lookup throws, the result is null, and the base class stores that null
        // in the fragment arguments unchanged.
        try{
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
        // Share makes changeActionBtn show the toolbar button, and tapping it fetches the share
        // info for this article and then opens the share panel.
        return JsToolBarActionBtnEntity.ActionItemType.Share;
    }
}
