/*
 * Shows one wiki article's detail and lets the user favourite it, share it and change its font
 * size. initLayout reads the saved font size and builds WikiArticleDetailConfig on the root view.
 * It then reads the article and board ids from the launching intent and requests the detail only
 * if both ids are non-zero. Once the detail arrives, logged-in users get their favourite state
 * checked, while others get the unfavourited state. The favourite button stays disabled while a
 * favourite request is in flight and is re-enabled by setFollowStatus or setUnFollowStatus, which
 * keep isFocused in step with the icon.
 */
package com.wellebex.wiki.v1.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDetailRes;
import com.wellebex.umeng.manager.ShareContentManager;
import com.wellebex.wiki.v1.config.WikiArticleDetailConfig;
import com.wellebex.wiki.v1.dialog.WikiArticleFontSetDialog;
import com.wellebex.wiki.v1.event.FavArticleUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：百科文章详情
 *
 */
public class WikiArticleDetailActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private LinearLayout wellebexWholeView;
    /**
     * Font size step stored in shared preferences under wellebexWikiArticleDimen; 2 is used when
     * nothing is stored or the value cannot be parsed.
     */
    private int dimenSuit;
    private long articleId;
    private long wikiBoardId;
    private String articleName;
    private MenuShareRes wikiArticleShareInfo;
    private ShareContentManager shareContentManager;
    /**
     * True when the article is favourited; it decides whether a click sends a favourite or an
     * unfavourite request.
     */
    private boolean isFocused = false;
    private ActionMenuItemView toolbarCollectBtn;
    private WikiArticleDetailConfig articleDetailConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_article_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        if (getTitleView() != null) {
            getTitleView().setText("");
        }
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_wikimain);
        toolbarCollectBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarCollectBtn);
        toolbarCollectBtn.setOnClickListener(shareViewBtnClickListener);
        // The button stays disabled until the favourite state is known, so a click cannot act on
        // the initial false value of isFocused.
        toolbarCollectBtn.setEnabled(false);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        // A stored "3" gives dimenSuit 3, a blank value gives 2, and "abc" makes parseInt throw,
        // which also gives 2.
        String dimenSuitStr = SharedPreferencesUtil.getXmlStringData("wellebexWikiArticleDimen");
        if (Handler_String.isBlank(dimenSuitStr)) {
            dimenSuit = 2;
        } else {
            try {
                dimenSuit = Integer.parseInt(dimenSuitStr);
            } catch (Exception e) {
                dimenSuit = 2;
            }
        }
        // The config gets the saved size before the detail loads, so initArticleInfo(data) already
        // renders at that size.
        articleDetailConfig = new WikiArticleDetailConfig(this, wellebexWholeView);
        articleDetailConfig.setDimenSuit(dimenSuit);
        // Unless both ids are non-zero, no request is sent and the screen is not filled.
        if (getInitData()) {
            getWikiArticleDetail();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key includes the trailing semicolon, matching the key the list screen writes.
            articleId = intent.getLongExtra("wikiArticleId;", 0);
            wikiBoardId = intent.getLongExtra("wikiBoardId", 0);
            articleName = intent.getStringExtra("wikiArticleName");
            // 0 is the default for a missing extra, so a zero id is treated as absent.
            if (articleId != 0 && wikiBoardId != 0) {
                return true;
            }
        }
        return false;
    }

    private void getWikiArticleDetail() {
        startProgress();
        WikiRequestManager.getWikiArticleDetailRes(this, wikiBoardId, articleId, new IHttpRequestListener<WikiArticleDetailRes>() {
            @Override
            public void onSuccess(WikiArticleDetailRes data, List<WikiArticleDetailRes> dataList, String html) {
                endProgress();
                // A null body shows the empty view, but the favourite state is still resolved
                // below, so the button becomes usable.
                if (data!=null) {
                    articleDetailConfig.initArticleInfo(data);
                    setViewByStatus(SUCCESS_VIEW);
                }else {
                    setViewByStatus(EMPTY_VIEW);
                }
                if (WellebexUserManager.isUserRealLogined()) {
                    checkFollowArticleStatus();
                } else {
                    setUnFollowStatus();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the failure view retries the whole detail request; this path does not
                // resolve the favourite state, so the button stays disabled until a later success
                // or a login.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getWikiArticleDetail();
                    }
                });
            }
        });
    }

    /**
     * 收藏文章
     */
    private void followArticle() {
        // The icon changes before the response arrives, and the failure branch switches it back.
        toolbarCollectBtn.setEnabled(false);
        toolbarCollectBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_followed));
        WikiRequestManager.getFollowArticleRes(this, articleId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                // The Boolean value is not inspected; any successful response counts as
                // favourited.
                setFollowStatus();
                // Posted only after success; subscribers such as the my-articles list use it to
                // mark themselves for reload.
                EventBus.getDefault().post(new FavArticleUpdateEvent(1));
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure, the icon and isFocused return to the unfavourited state.
                setUnFollowStatus();
            }
        });
    }

    /**
     * 取消收藏文章
     */
    private void unFollowArticle() {
        // Mirrors followArticle: the unfavourited icon shows at once, and on failure the
        // favourited state is restored.
        toolbarCollectBtn.setEnabled(false);
        toolbarCollectBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_unfollow));
        WikiRequestManager.getUnFollowArticleRes(this, articleId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                setUnFollowStatus();
                EventBus.getDefault().post(new FavArticleUpdateEvent(2));
            }

            @Override
            public void onFail(String kind, String errMsg) {
                setFollowStatus();
            }
        });
    }

    /**
     * 检查百科收藏的状态
     */
    private void checkFollowArticleStatus() {
        // Disabled during the check so a click cannot toggle a state that is still unknown.
        toolbarCollectBtn.setEnabled(false);
        WikiRequestManager.checkArticleFavStatusRes(this, articleId, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                // Only a true response counts as favourited. Any other value, and a failed
                // request, is treated as not favourited.
                if (Boolean.TRUE.equals(data)) {
                    setFollowStatus();
                } else {
                    setUnFollowStatus();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                setUnFollowStatus();
            }
        });
    }

    /**
     * setFollowStatus and setUnFollowStatus are the places that re-enable the button after a
     * request finishes.
     */
    private void setFollowStatus() {
        isFocused = true;
        toolbarCollectBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_followed));
        toolbarCollectBtn.setEnabled(true);
    }

    private void setUnFollowStatus() {
        isFocused = false;
        toolbarCollectBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_unfollow));
        toolbarCollectBtn.setEnabled(true);
    }

    /**
     * 按系统版本获取图片资源
     */
    @TargetApi(value = 21)
    private Drawable getDrawableByResid(int resid) {
        // API 21 and later use the overload that takes a theme, passed as null here; older
        // versions use the one-argument call.
        Drawable result;
        if (Build.VERSION.SDK_INT >= 21)
            result = getResources().getDrawable(resid, null);
        else
            result = getResources().getDrawable(resid);
        return result;
    }

    OnClickEffectiveListener shareViewBtnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The listener checks the view id so it acts only for the collect button.
            if (v.getId() == R.id.toolbarCollectBtn) {
                // Logged-out users are sent to login instead, and onUserLogin re-checks the state
                // once they sign in.
                if (!WellebexUserManager.isUserRealLogined()) {
                    openLoginActivity();
                } else {
                    // Disabled at once so a second tap cannot send another request before this one
                    // starts.
                    toolbarCollectBtn.setEnabled(false);
                    if (isFocused) {
                        unFollowArticle();
                    } else {
                        followArticle();
                    }
                }
            }
        }
    };

    /**
     * 点击事件
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.toolbarShareBtn) {
                // The share manager is created on the first share tap and reused afterwards.
                if (shareContentManager == null) {
                    shareContentManager = new ShareContentManager(WikiArticleDetailActivity.this);
                    shareContentManager.setContentViewType(ShareContentManager.ContentViewType.Ver);
                }
                // Share info is fetched once and cached, so later taps share directly; if the
                // fetch fails or returns null, nothing is shared and the next tap fetches again.
                if (wikiArticleShareInfo == null) {
                    showProgressDialog(WikiArticleDetailActivity.this);
                    SystemRequestManager.getShareInfoRes(WikiArticleDetailActivity.this, SystemRequestManager.AppShareEnum.KnowLedge, articleId, new IHttpRequestListener<MenuShareRes>() {
                        @Override
                        public void onSuccess(MenuShareRes data, List<MenuShareRes> dataList, String html) {
                            cancelProgressDialog();
                            wikiArticleShareInfo = data;
                            if (wikiArticleShareInfo != null) {
                                shareContentManager.addShareInfo(wikiArticleShareInfo.getShareTitle(),
                                        wikiArticleShareInfo.getShareContent(),
                                        wikiArticleShareInfo.getShareUrl(),
                                        wikiArticleShareInfo.getShareCode());
                                shareContentManager.startShare();
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                        }
                    });
                } else {
                    shareContentManager.startShare();
                }
            } else if (menuItem.getItemId() == R.id.toolbarTontBtn) {//字号设置
                // The dialog opens at the current size step.
                final WikiArticleFontSetDialog mDialog = new WikiArticleFontSetDialog(WikiArticleDetailActivity.this, dimenSuit);
                mDialog.setArticleFontSizeChageListener(new WikiArticleFontSetDialog.ArticleFontSizeChageListener() {
                    @Override
                    public void onFontSizeChage(int suit) {
                        // The chosen size is saved to preferences, handed to the config and
                        // applied by calling initArticleInfo() again.
                        dimenSuit = suit;
                        SharedPreferencesUtil.setData("wellebexWikiArticleDimen", String.valueOf(dimenSuit));
                        articleDetailConfig.setDimenSuit(dimenSuit);
                        articleDetailConfig.initArticleInfo();
                    }
                });
                mDialog.show();
            }
            // Returns false for every item, including the ones handled above.
            return false;
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same keys as the intent are used, so initBundle can restore the ids after the
        // activity is recreated.
        outState.putLong("wikiBoardId", wikiBoardId);
        outState.putLong("wikiArticleId;", articleId);
        outState.putString("wikiArticleName", articleName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores what onSaveInstanceState stored, with 0 meaning a missing id as in getInitData.
        wikiBoardId = savedInstanceState.getLong("wikiBoardId", 0);
        articleId = savedInstanceState.getLong("wikiArticleId;", 0);
        articleName = savedInstanceState.getString("wikiArticleName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only if the share manager exists, that is after a share tap.
        if (shareContentManager != null) {
            shareContentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserLogin() {
        // After login, the button shows the new user's real favourite state.
        checkFollowArticleStatus();
    }

    @Override
    public void onUserLogout() {
        // After logout, the button goes back to unfavourited and stays enabled, so a tap leads to
        // login.
        setUnFollowStatus();
    }

    @Override
    public void onDestroy() {
        // Only the user listener is unregistered, since this screen posts to the EventBus but
        // never registers with it.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
