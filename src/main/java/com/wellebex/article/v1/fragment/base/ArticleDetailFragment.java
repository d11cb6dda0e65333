/*
 * Hosts one web page in an injected CustomWebView, configured from the fragment arguments.
 * initLayout reads a URL and three class names from the Bundle. initSettingAndLoadUrl creates the
 * named WebViewClient, JavaScript interface and WebChromeClient by reflection, attaches them to
 * the web view and loads the URL. Subclasses override initLayout and call initSettingAndLoadUrl
 * with their own values. The chrome client and web view are exposed through the
 * IArticleWebViewListener getters.
 */
package com.wellebex.article.v1.fragment.base;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.article.v1.listener.IArticleWebViewListener;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;

public class ArticleDetailFragment extends WellebexBaseFragment implements IArticleWebViewListener {
    
    @InjectView
    protected CustomWebView articleWebView;
    /**
     * Kept so getCustomChromeClient can return it; it stays null when no chrome client class was
     * given or the class could not be created.
     */
    private WellebexWebChromeClient webChromeClient = null;
    protected String articleUrl;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_article_detail_v1;
    }
    
    @Override
    protected void initLayout() {
        
        String webViewClient = null;
        String chromeClient = null;
        String javaScript = null;
        Bundle paramBundle = getArguments();
        
        if (paramBundle != null) {
            // The key is spelled articlelUrl, matching the extra that ModuleAdvertWebClient puts
            // on the intent it starts for new articles.
            articleUrl = paramBundle.getString("articlelUrl");
            webViewClient = paramBundle.getString("articleWebViewClient");
            chromeClient = paramBundle.getString("articleWebChromeClient");
            javaScript = paramBundle.getString("articleJavascriptInterface");
        }
        
        initSettingAndLoadUrl(webViewClient, chromeClient, javaScript);
    }
    
    /**
     * 初始化参数并加载地址
     * 
     * @param webViewClient
     * @param chromeClient
     * @param javaScript
     */
    protected void initSettingAndLoadUrl(String webViewClient, String chromeClient, String javaScript) {
        
        if (webViewClient != null) {
            try {
                // Each name must be a class of the expected type with an accessible no-argument
                // constructor; otherwise the exception is logged at info level, that part is
                // skipped, and the URL is still loaded.
                WellebexWebViewClient reflectWebClient = (WellebexWebViewClient) Class.forName(webViewClient).newInstance();
                
                // The JavaScript interface is built only when a web client was created. Its
                // context and web view are set before setJavascriptInterface, because the client
                // may build bridge handlers from them at that moment.
                if (javaScript != null) {
                    try {
                        WellebexJavascriptInterface jsInterface = (WellebexJavascriptInterface) Class.forName(javaScript).newInstance();
                        jsInterface.setContext(mParent);
                        jsInterface.setCustomWebView(articleWebView);
                        reflectWebClient.setJavascriptInterface(jsInterface);
                    } catch (Exception ex) {
                        Ioc.getIoc().getLogger().i(ex);
                    }
                }
                
                articleWebView.setWebViewClient(reflectWebClient);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().i(ex);
            }
        }
        if (chromeClient != null) {
            try {
                webChromeClient = (WellebexWebChromeClient) Class.forName(chromeClient).newInstance();
                webChromeClient.setActivity(mParent);
                articleWebView.setWebChromeClient(webChromeClient);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().i(ex);
            }
        }
        if (!Handler_String.isBlank(articleUrl)) {
            articleWebView.loadNorUrl(articleUrl);
        }
        
    }
    
    @Override
    public CustomWebView getCustomWebView() {
        return articleWebView;
    }
    
    @Override
    public WellebexWebChromeClient getCustomChromeClient() {
        return this.webChromeClient;
    }
    
    @Override
    public void onDestroy() {
        
        // The web view is torn down before the base fragment's own destruction runs.
        articleWebView.onDestroy();
        super.onDestroy();
    }
    
}
