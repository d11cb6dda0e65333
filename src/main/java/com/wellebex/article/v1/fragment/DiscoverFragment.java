/*
 * Shows a discovery web page in the inherited article web view, with pull-to-refresh. The URL
 * comes from a dynamic system config value formatted with
 * WellebexServerManager.getWellebexHosId(). The web view client and JavaScript interface class
 * names come from string resources. Both are passed to the inherited initSettingAndLoadUrl, which
 * builds them by reflection and loads the page.
 */
package com.wellebex.article.v1.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.wellebex.R;
import com.wellebex.article.v1.fragment.base.ArticleDetailFragment;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.util.NetStatusUtil;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

public class DiscoverFragment extends ArticleDetailFragment implements SwipeRefreshLayout.OnRefreshListener {
    
    @InjectView
    private View articleDivideSpace;
    @InjectView
    private SwipeRefreshLayout articleSwipeRefreshView;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_discover_detail_v1;
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initLayout() {
        
        // 调整高度
        articleDivideSpace.getLayoutParams().height = mParent.getToolBarHeight();
        articleSwipeRefreshView.setColorSchemeColors(getResources().getColor(R.color.wellebex_app_color_primary));
        articleSwipeRefreshView.setOnRefreshListener(this);
        
        // Software layering is applied only when the web view was injected, and the SDK check
        // keeps the call off devices older than Honeycomb, where setLayerType does not exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (getCustomWebView() != null) {
                getCustomWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        
        String webViewClient = null;
        // No chrome client class is given here, so no WebChromeClient is installed and
        // getCustomChromeClient stays null.
        String chromeClient = null;
        String javaScript = null;
        
        try {
            String url = DynamicConfigUtil.getSysConfig("other", "2", "otherFoundWebAddr");
            // If the config value is null or formatting fails, the error is logged and articleUrl
            // keeps its earlier value; initSettingAndLoadUrl then skips loading while it is blank.
            articleUrl = String.format(url, WellebexServerManager.getWellebexHosId());
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        
        try {
            webViewClient = getString(R.string.wellebex_article_module_advert_webviewclient);
            javaScript = getString(R.string.wellebex_article_module_advert_javascriptinterface);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        initSettingAndLoadUrl(webViewClient, chromeClient, javaScript);
        articleSwipeRefreshView.setEnabled(NetStatusUtil.isNetworkAvailable(mParent) ? false : true);
    }
    
    @Override
    public void onRefresh() {
        try {
            // The URL is rebuilt here when initLayout could not produce one; any exception falls
            // back to reloading the current page.
            if (Handler_String.isBlank(articleUrl)) {
                String url = DynamicConfigUtil.getSysConfig("other", "2", "otherFoundWebAddr");
                articleUrl = String.format(url, WellebexServerManager.getWellebexHosId());
                
            }
            articleWebView.loadNorUrl(articleUrl);
        } catch (Exception e) {
            articleWebView.reload();
        }
        // The spinner is cleared after 1000 ms whether or not the page has finished loading.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                articleSwipeRefreshView.setRefreshing(false);
            }
        }, 1000);
    }
}
