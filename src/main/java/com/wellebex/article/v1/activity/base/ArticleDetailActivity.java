/*
 * Shows a web article inside a fragment chosen by class name, under a toolbar with one optional
 * action button. initLayout sets up the toolbar and button, then reads the article id, title, URL
 * and optional fragment class from the intent. It creates the fragment only when the URL is not
 * blank, passing it the client and interface names that subclasses supply. If the fragment
 * implements IArticleWebViewListener, it gives access to the web view, which is used for back
 * navigation and for activity results. onActivityResult sends results by request code to file
 * upload, a reload after login, a stored JS login callback, a stored JS photo callback or the
 * share manager. Both JS callbacks are cleared after one use.
 */
package com.wellebex.article.v1.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.article.v1.listener.IArticleLoginListener;
import com.wellebex.article.v1.listener.IArticlePhotoListener;
import com.wellebex.article.v1.listener.IArticleWebViewListener;
import com.wellebex.article.v1.util.ArticleJsImageUtil;
import com.wellebex.article.v1.web.entity.request.JsToolBarActionBtnEntity;
import com.wellebex.article.v1.web.entity.response.JsPhotoResultEntity;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.response.menu.MenuShareRes;
import com.wellebex.umeng.manager.ShareContentManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文章详情
 * 分享组件在首次点击分享时才加载
 */
public abstract class ArticleDetailActivity extends WellebexBaseActivity implements IArticlePhotoListener, IArticleLoginListener {

    //文章ID
    private long articleId;
    //文章title
    private String articleTitle;
    //文章url
    private String articleUrl;


    /**
     * Fully qualified class name of the content fragment. A value from the intent switches the
     * navigation icon to back. When it is null, initViewData fills in the default from resources.
     */
    private String articleFragment;
    //Fragment管理器
    private FragmentManager fragmentManager;
    //文章内Fragment的监听
    private IArticleWebViewListener articleWebViewListener = null;
    //图片上传回调
    private WellebexCallBackFunction articlePhotoCallBack;
    //图片上传路径
    private String articlePhotoPath;

    //登录回调
    private WellebexCallBackFunction articleLoginCallBack;

    //分享内容管理器
    private ShareContentManager shareContentManager;
    //分享内容
    private MenuShareRes shareInfo;

    //分享按钮
    private ActionMenuItemView toolBarShareBtn;

    //JS AREA
    private JsToolBarActionBtnEntity.ActionItemType actionEnum;

    /**
     * Must already be set when initLayout runs, because initLayout uses it straight away.
     */
    @InjectView
    protected Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_article_detail_v1;
    }

    @Override
    protected void initLayout() {
        statusBarHeight = 0;

        setToolBar(wellebexToolBar, R.drawable.wellebex_app_toolbar_close);
        // The menu must be inflated before toolbarArticleBtn can be looked up, and changeActionBtn
        // needs that button, so these three steps must keep this order.
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_article);
        toolBarShareBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarArticleBtn);
        wellebexToolBar.setOnMenuItemClickListener(menuItemOnCLickListener);
        // The button state is applied before the intent is read, so it is set even when the URL is
        // blank and no content loads.
        changeActionBtn(getActionEnum());

        // When this returns false, no fragment is added and only the toolbar is shown.
        if (getInitData()) {
            // This is checked before initViewData fills in the default fragment name, so only a
            // fragment named by the caller gets the back icon. The default fragment keeps the
            // close icon.
            if(articleFragment != null){
                wellebexToolBar.setNavigationIcon(R.drawable.wellebex_app_toolbar_back);
            }
            initViewData();
        }
    }

    /**
     * 菜单按钮点击事件
     */
    Toolbar.OnMenuItemClickListener menuItemOnCLickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Clicks are ignored when no action type is active or when another menu item was
            // tapped.
            if(actionEnum != null && menuItem.getItemId() == R.id.toolbarArticleBtn) {
                switch (actionEnum){
                    case Share:
                        // The share manager is created on the first share tap and reused after
                        // that.
                        if(shareContentManager == null){
                            shareContentManager = new ShareContentManager(ArticleDetailActivity.this);
                            shareContentManager.setContentViewType(ShareContentManager.ContentViewType.Ver);
                        }

                        // Share info is fetched once and cached in shareInfo. Later taps go
                        // straight to startShare without a network request.
                        if(shareInfo == null){
                            showProgressDialog(ArticleDetailActivity.this);
                            SystemRequestManager.getShareInfoRes(
                                    ArticleDetailActivity.this,
                                    SystemRequestManager.AppShareEnum.Article,
                                    articleId, new IHttpRequestListener<MenuShareRes>() {
                                        @Override
                                        public void onSuccess(MenuShareRes data, List<MenuShareRes> dataList, String html) {
                                            cancelProgressDialog();
                                            // If the response holds no data, null is stored, so
                                            // the next tap fetches again.
                                            shareInfo = data;

                                            if(shareInfo != null){
                                                shareContentManager.addShareInfo(
                                                        shareInfo.getShareTitle(),
                                                        shareInfo.getShareContent(),
                                                        shareInfo.getShareUrl(),
                                                        shareInfo.getShareCode()
                                                );

                                                shareContentManager.startShare();
                                            } else {
                                                ToastUtil.showCustomToast(ArticleDetailActivity.this, R.string.wellebex_article_share_content_fail_toast);
                                            }
                                        }

                                        @Override
                                        public void onFail(String kind, String errMsg) {
                                            cancelProgressDialog();
                                            ToastUtil.showCustomToast(ArticleDetailActivity.this, errMsg);
                                        }
                                    }
                            );
                        } else {
                            shareContentManager.startShare();
                        }

                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    };

    /**
     * 初始化数据
     *
     * @return
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if(intent != null){
            // These keys, including the spelling articlelId and articlelUrl, must match what the
            // launcher puts in the intent. onSaveInstanceState and initBundle use the same keys. A
            // missing id defaults to 0.
            articleId = intent.getLongExtra("articlelId", 0);
            articleTitle = intent.getStringExtra("articleTitle");
            articleUrl = intent.getStringExtra("articlelUrl");
            articleFragment = intent.getStringExtra("articleFragment");
            //设置标题
            setTitle(articleTitle);
            //webview 地址不允许为空
            if(!Handler_String.isBlank(articleUrl)){
                // Only a non-blank URL allows the content to load. The title has already been
                // applied either way.
                return true;
            }
        }

        return false;
    }

    /**
     * 初始化界面数据
     */
    private void initViewData(){
        //初始化文章
        Bundle initArguments = new Bundle();
        // Any of the subclass names may be null, for example when a resource lookup failed. The
        // fragment receives them unchanged.
        initArguments.putString("articlelUrl", articleUrl);
        //WebViewClient
        initArguments.putString("articleWebViewClient", getWebViewClient());
        //WebChromeClient
        initArguments.putString("articleWebChromeClient", getWebChromeClient());
        //JavaScript
        initArguments.putString("articleJavascriptInterface", getJavascriptInterface());

        if(articleFragment == null){
            try{
                // If this lookup throws, articleFragment stays null. Class.forName then fails
                // inside initFragment, the error is logged there, and no content is shown.
                articleFragment = getString(R.string.wellebex_article_detail_fragment);
            }catch (Exception e){}

        }
        initFragment(R.id.articleContainer, articleFragment, initArguments);
    }

    /**
     * 重置文章Id
     */
    public void setArticleId(long articleId) {
        // This changes the id used by the share request only while shareInfo is still uncached.
        this.articleId = articleId;
    }

    /**
     * 重置文章按钮
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void changeActionBtn(JsToolBarActionBtnEntity.ActionItemType actionEnum){
        try{
            // If actionEnum is null, this throws, the catch clears the field and the button is
            // hidden. A null type is therefore the way to hide the button.
            int actionBtnTxt = actionEnum.getTxtResId();
            int actionBtnIco = actionEnum.getIcoResId();

            // A resource id of 0 means none is given, so the existing text or icon is left in
            // place.
            if(actionBtnTxt != 0){
                toolBarShareBtn.setText(actionEnum.getTxtResId());
            }

            if(actionBtnIco != 0){
                Drawable itemIcon = null;
                try{
                    // The getDrawable overload that takes a theme exists only from Lollipop on, so
                    // older versions use the one-argument form. If loading fails, the icon is left
                    // unchanged.
                    itemIcon = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                            getResources().getDrawable(actionBtnIco) :
                            getResources().getDrawable(actionBtnIco, null);
                }catch (Exception e){}

                if(itemIcon != null){
                    toolBarShareBtn.setIcon(itemIcon);
                }
            }

            // The type is stored only after the text and icon were applied without an exception.
            // The click listener reads it to decide what to do.
            this.actionEnum = actionEnum;
        }catch (Exception e){
            this.actionEnum = null;
        }

        toolBarShareBtn.setVisibility(this.actionEnum != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化文章内容
     *
     * @param contain 容器ID
     * @param classExp Fragment实现类
     * @param initArguments 初始化参数
     */
    private void initFragment(int contain, String classExp, Bundle initArguments){
        try {
            // The fragment manager is fetched on first use and kept in a field.
            if(fragmentManager == null) {
                fragmentManager = this.getSupportFragmentManager();
            }

            Class<?> articleFragmentClazz = Class.forName(classExp);
            // Reflection needs the class to exist, to be a Fragment and to have a public
            // no-argument constructor. Any failure is caught below and logged, and the container
            // stays empty.
            Fragment articleFragment = (Fragment) articleFragmentClazz.newInstance();
            // Only a fragment that implements this interface enables back navigation inside the
            // page and the handling of results for codes 1888 and 3001. Otherwise the listener
            // stays null.
            if(articleFragment instanceof IArticleWebViewListener){
                articleWebViewListener = (IArticleWebViewListener) articleFragment;
            }

            if(initArguments != null) {
                articleFragment.setArguments(initArguments);
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A newly created instance is not added yet, so this takes the add branch.
            if (articleFragment.isAdded()){
                fragmentTransaction.show(articleFragment);
            } else {
                fragmentTransaction.add(contain, articleFragment);
            }

            // This lets the commit go through even after the state has been saved, but the
            // transaction may then be lost when the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();

        }catch (Exception ex){
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        //恢复onSaveInstanceState保存的数据
        articleId = bundle.getLong("articlelId", 0);
        // Reads the same keys that onSaveInstanceState writes, so a recreated activity gets back
        // its id, title, URL and fragment name.
        articleTitle = bundle.getString("articleTitle");
        articleUrl = bundle.getString("articlelUrl");
        articleFragment = bundle.getString("articleFragment");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("articlelId", articleId);
        outState.putString("articleTitle", articleTitle);
        outState.putString("articlelUrl", articleUrl);
        outState.putString("articleFragment", articleFragment);

        super.onSaveInstanceState(outState);
    }

    /**
     * 回退事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the web page history. The activity closes only when there
        // is no earlier page or no web view.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(articleWebViewListener != null){
                if(articleWebViewListener.getCustomWebView() != null){
                    if(articleWebViewListener.getCustomWebView().canGoBack()){
                        articleWebViewListener.getCustomWebView().getWebView().goBack();
                        return true;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 文件选择、登录、拍照及分享的结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the file chooser. It uses the fragment's chrome client, reached through
        // articleWebViewListener.
        if (requestCode == 1888) {
            WellebexWebChromeClient customWebChromeClient = articleWebViewListener.getCustomChromeClient();

            if(customWebChromeClient != null){
                Uri resultUri = null;

                // If there is no returned URI, or resolving the file path throws, uploadFile is
                // called with null.
                if(data != null && data.getData() != null){
                    try{
                        String filePath = ArticleJsImageUtil.getRealFilePath(ArticleDetailActivity.this, data.getData());
                        File tmpFile = new File(filePath);
                        resultUri = Uri.fromFile(tmpFile);
                    }catch (Exception ex){
                        resultUri = null;
                    }
                }

                customWebChromeClient.uploadFile(resultUri);
            }
        } else if (requestCode == 3001 && resultCode == RESULT_OK) {
            try{
                // After a successful login, the page reloads. One second later its history is
                // cleared, unless the web view can move two entries forward.
                articleWebViewListener.getCustomWebView().reload();

                articleWebViewListener.getCustomWebView().getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!articleWebViewListener.getCustomWebView().getWebView().canGoBackOrForward(2)){
                            articleWebViewListener.getCustomWebView().getWebView().clearHistory();
                        }
                    }
                }, 1000);

            }catch (Exception e){}
        } else if(requestCode == 3004) {
            HashMap<String, String> responseData = null;
            // The JS callback always reports success, whatever the result code. It carries an
            // access_token map only when the user is really logged in, otherwise null data.
            if(WellebexUserManager.isUserRealLogined()) {
                responseData = new HashMap<>();
                responseData.put("access_token", WellebexUserManager.getInstance().getToken());
            }

            if(articleLoginCallBack != null){
                articleLoginCallBack.onCallBack(new JsResultEntity(true, null, responseData).toJsonString());
            }
            // The callback is cleared so that a later result cannot answer the same JS request
            // twice.
            setArticleLoginCallBack(null);
        } else if(requestCode == 3002 || requestCode == 3003){
            // For both photo codes, a result other than OK is reported to JS as a user
            // cancellation, and the stored callback and path are cleared.
            if(resultCode != RESULT_OK){
                if(articlePhotoCallBack != null){
                    articlePhotoCallBack.onCallBack(new JsResultEntity(false, "用户主动取消").toJsonString());
                }

                setArticlePhotoCallBack(null, null);
            } else {
                String imageFile = null;
                if(requestCode == 3002){
                    // For 3002, the image comes from the path stored in setArticlePhotoCallBack.
                    // For 3003, it is resolved from the URI returned in data.
                    imageFile = articlePhotoPath;
                } else if(data != null){
                    // When data is null, imageFile stays null and the URI below points to a file
                    // named null.
                    imageFile = ArticleJsImageUtil.getRealFilePath(this, data.getData());
                }

                //图像加载框架
                ImageLoader.getInstance().loadImage(
                        "file://" + imageFile,
                        new DisplayImageOptions.Builder()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .build(),
                        new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if(articlePhotoCallBack != null){
                                    articlePhotoCallBack.onCallBack(new JsResultEntity(false, "图片加载失败").toJsonString());
                                }
                                setArticlePhotoCallBack(null, null);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try{
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                    // The bitmap is encoded again as PNG, so fileSize is the
                                    // length of the PNG bytes, not the size of the original file.
                                    // The quality argument has no effect on PNG.
                                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    byte[] bytes = outputStream.toByteArray();
                                    double fileSize = bytes.length;

                                    //文件名称
                                    String filename = null;
                                    try{
                                        filename = imageUri.substring(imageUri.lastIndexOf("/")  + 1, imageUri.length());
                                    }catch (Exception e){}

                                    String value = Base64.encodeToString(bytes, Base64.DEFAULT);
                                    // Base64.DEFAULT inserts line breaks. Removing them leaves a
                                    // single-line string inside the JSON.
                                    value = value.replaceAll("\\n","");
                                    List<JsPhotoResultEntity> responeseDataList = new ArrayList<>();
                                    responeseDataList.add(new JsPhotoResultEntity(filename, value, fileSize));

                                    if(articlePhotoCallBack != null){
                                        articlePhotoCallBack.onCallBack(new JsResultEntity(true, null, responeseDataList).toJsonString());
                                    }

                                } catch (Exception e){
                                    if(articlePhotoCallBack != null){
                                        articlePhotoCallBack.onCallBack(new JsResultEntity(false, e.getMessage()).toJsonString());
                                    }
                                } finally {
                                    // Clearing the callback in finally means it fires at most
                                    // once, whether encoding succeeds or fails.
                                    setArticlePhotoCallBack(null, null);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                // A cancelled load is reported to JS the same way as a failed
                                // load.
                                if(articlePhotoCallBack != null){
                                    articlePhotoCallBack.onCallBack(new JsResultEntity(false, "图片加载失败").toJsonString());
                                }
                                setArticlePhotoCallBack(null, null);
                            }
                        }
                );
            }
        } else {
            // All other codes go to the share manager, which exists only after the first share
            // tap.
            if(shareContentManager != null) {
                shareContentManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 设置拍照接口路径
     *
     * @param calBack
     * @param path
     */
    @Override
    public void setArticlePhotoCallBack(WellebexCallBackFunction calBack, String path) {
        // The callback and path are set together. The path is read only when result 3002 arrives,
        // and passing null for both clears any pending photo request.
        articlePhotoCallBack = calBack;
        articlePhotoPath = path;
    }

    /**
     * 设置登录回调
     *
     * @param callBack
     */
    @Override
    public void setArticleLoginCallBack(WellebexCallBackFunction callBack) {
        // Holds the JS callback until result 3004 arrives. Passing null cancels it.
        articleLoginCallBack = callBack;
    }

    /**
     *  WebViewClient
     *
     * @return
     */
    protected abstract String getWebViewClient();

    /**
     * WebChromeClient
     *
     * @return
     */
    protected abstract String getWebChromeClient();

    /**
     * 获取接口实现
     *
     * @return
     */
    protected abstract String getJavascriptInterface();

    /**
     * 获取操作按钮显示方式，如果为null时隐藏
     *
     * @return
     */
    protected abstract JsToolBarActionBtnEntity.ActionItemType getActionEnum();
}
