/*
 * Shows a wiki module's articles as swipeable category pages. The board and module ids come from
 * intent extras or saved state, and one request fetches the category list together with the first
 * page of article digests. A pager adapter then creates one fragment per category by reflection
 * and gives each its ids through arguments. The first page's digests and the total reach the
 * fragments only through a delayed EventBus event, posted once the last page is built; later page
 * switches post an event that carries only the position. The tab strip, pager and adapter all read
 * wikiArticleClassifyList, so it must be set and non-empty before the adapter is attached.
 */
package com.wellebex.wiki.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiArticleClassifyRes;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;
import com.wellebex.netbus.v1.response.wiki.WikiArticleListRes;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;
import com.wellebex.wiki.v1.event.WikiArticleListInitEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 威客百科版块文章列表页面
 * 
 */
public class WikiArticleListActivity extends WellebexBaseActivity {

    /** 视图容器 */
    @InjectView
    private Toolbar                             wellebexToolBar;

    /** 分类View */
    @InjectView
    private PagerSlidingTabStrip                wikiArticleTabView;

    /** ViewPager绑定Adapter */
    @InjectView
    private JazzyViewPager                      wikiArticleViewPager;

    /** 分类列表 */
    private List<WikiArticleClassifyRes>        wikiArticleClassifyList;

    /** 文章摘要列表 */
    private List<WikiArticleDigestRes>          wikiArticleDigestList;

    /** 板块ID */
    private long                                wikiBoardId;

    /** 模块ID */
    private long                                wikiModuleId;

    /** 模块名称 */
    private String                              wikiModuleName;

    /**
     * 总数量
     */
    private int                                 total              = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_article_list_v1;
    }

    @Override
    protected void initLayout() {
        this.setToolBar(wellebexToolBar);
        initWholeView();
        // No request is made unless both ids are present; otherwise the page stays as
        // initWholeView left it.
        if (this.getInitData()) {
            getWikiArticleList();
        }
    }

    /**
     * 1.获取数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which is treated as absent, and the title is set from
            // the module name even if that extra is null.
            this.wikiBoardId = intent.getLongExtra("wikiBoardId", 0);
            this.wikiModuleId = intent.getLongExtra("wikiModuleId", 0);
            this.wikiModuleName = intent.getStringExtra("wikiModuleName");
            setTitle(this.wikiModuleName);
            if (this.wikiBoardId != 0 && this.wikiModuleId != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 2.获取模块下文章列表
     */
    private void getWikiArticleList() {
        startProgress();
        // Requests page 1 with the shared page size for this module and board; the reply carries
        // both the category list and that page's digests.
        WikiRequestManager.getWikiArticleListRes(this, this.wikiModuleId, this.wikiBoardId, null,
                1, ListPageContants.PAGE_SIZE,
                new IHttpRequestListener<WikiArticleListRes>() {

                    @Override
                    public void onSuccess(WikiArticleListRes data,
                                          List<WikiArticleListRes> dataList, String html) {
                        endProgress();
                        // The reply counts as content when either list is non-empty, so a module
                        // with digests but no categories still reaches initWikiArticleList, which
                        // then adds a placeholder category.
                        if (data != null
                                && (!Handler_Verify.isListTNull(data.getCfgMetadataVOList()) || !Handler_Verify
                                        .isListTNull(data.getKnowleggeVoList()))) {
                            wikiArticleClassifyList = data.getCfgMetadataVOList();
                            wikiArticleDigestList = data.getKnowleggeVoList();
                            // total and wikiArticleDigestList must be assigned before
                            // initWikiArticleList, because the first-load event that the adapter
                            // posts reads both fields.
                            total = data.getTotal();
                            initWikiArticleList();
                            setViewByStatus(SUCCESS_VIEW);
                        } else {
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();
                        // The failure view retries by re-running the whole request, including
                        // startProgress.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                            @Override
                            public void onClickEffective(View v) {
                                WikiArticleListActivity.this.getWikiArticleList();
                            }
                        });
                    }
                });
    }

    /**
     * 3.获取模块文章列表成功初始化UI
     */
    private void initWikiArticleList() {
        // An empty or missing category list is replaced by one blank entry, so the pager gets
        // exactly one page; that page's title then falls back to the module name in getPageTitle.
        if (Handler_Verify.isListTNull(this.wikiArticleClassifyList)) {
            this.wikiArticleClassifyList = new ArrayList<WikiArticleClassifyRes>();
            this.wikiArticleClassifyList.add(new WikiArticleClassifyRes());
        }
        this.wikiArticleTabView
                .setVisibility(this.wikiArticleClassifyList.size() > 1 ? View.VISIBLE : View.GONE);
        this.wikiArticleTabView.setSelectedTextColorResource(R.color.wellebex_app_color_title_primary);
        this.wikiArticleTabView.setOnPageChangeListener(pageChangeListener);
        this.wikiArticleViewPager.setFadeEnabled(true);
        this.wikiArticleViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        this.wikiArticleViewPager.setPageMargin(30);
        this.wikiArticleViewPager.setCurrentItem(0);
        // The offscreen limit equals the page count, so every category page is created up front
        // and kept. For example, with 4 categories the pager keeps up to 4 pages on each side of
        // the current one, which covers all of them.
        this.wikiArticleViewPager.setOffscreenPageLimit(this.wikiArticleClassifyList.size());
        this.wikiArticleViewPager
                .setAdapter(new WikiArticleListAdapter(getSupportFragmentManager()));
        // The tab strip is bound after setAdapter because it takes its titles and count from the
        // pager's adapter.
        this.wikiArticleTabView.setViewPager(this.wikiArticleViewPager);
    }

    /**
     * 4.分类切换
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 点击分类，通知Fragment请求该分类数据
         */
        @Override
        public void onPageSelected(final int position) {
            // Only the new position is sent; the digest list and total travel solely in the
            // first-load event built in getItem.
            EventBus.getDefault().post(new WikiArticleListInitEvent(position));
        }
    };

    /**
     * 列表适配器
     * 
     */
    private class WikiArticleListAdapter extends FragmentPagerAdapter {

        public WikiArticleListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The fragment class name comes from a string resource; when it cannot be created,
            // getItem returns null and no arguments are set.
            WellebexBaseFragment fragment = getFragment();
            if (fragment != null) {
                Bundle param = new Bundle();
                param.putInt("wikiArticleClassifyPosition", position);
                param.putLong("wikiBoardId", WikiArticleListActivity.this.wikiBoardId);
                param.putLong("wikiModuleId", WikiArticleListActivity.this.wikiModuleId);
                // The category id is the entry's meta id, so for the placeholder category it is
                // whatever an empty WikiArticleClassifyRes returns.
                param.putLong("wikiArticleClassifyId",
                        wikiArticleClassifyList.get(position).getMetaId());
                fragment.setArguments(param);
            }

            // Because the offscreen limit covers every page, getItem runs for every position on
            // first layout, and the call for the final position triggers the first-load event. For
            // example, with 3 categories it fires on getItem(2), and with the placeholder it fires
            // on getItem(0).
            if (position == getCount() - 1) {
                // The 50 ms delay lets the fragments just returned be attached before the event
                // carrying position 0, the total and the first page's digests is posted.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        EventBus.getDefault().post(
                                new WikiArticleListInitEvent(0, WikiArticleListActivity.this.total,
                                        wikiArticleDigestList));
                    }
                }, 50);
            }

            return fragment;
        }

        /**
         * 使用反射获取自动义Fragment
         */
        private WellebexBaseFragment getFragment() {
            WellebexBaseFragment fragment = null;
            // Any exception while loading or instantiating the class is discarded and null is
            // returned.
            try {
                String clsStr = getString(R.string.wellebex_wiki_article_list_fragment);
                Class<?> cls = Class.forName(clsStr);
                fragment = (WellebexBaseFragment) cls.newInstance();
            } catch (Exception e) {
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = wikiArticleClassifyList.get(position).getName();
            // A null category name, as on the placeholder, falls back to the module name from the
            // intent.
            if (pageTitle == null) {
                pageTitle = WikiArticleListActivity.this.wikiModuleName;
            }
            return pageTitle;
        }

        @Override
        public int getCount() {
            // The page count follows the category list, which initWikiArticleList guarantees has
            // at least one entry.
            return wikiArticleClassifyList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            // The pager may wrap each page view in an OutlineContainer, so the fragment's view is
            // compared with the container's first child rather than with the container itself.
            if (view instanceof OutlineContainer) {
                return (obj == null) ? false
                        : ((OutlineContainer) view).getChildAt(0) == ((Fragment) obj).getView();
            } else {
                return (obj == null) ? false : ((Fragment) obj).getView() == view;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Object obj = super.instantiateItem(container, position);
            // Registers the fragment with the pager for this position so that findViewFromObject
            // in destroyItem can map the position back to this page.
            WikiArticleListActivity.this.wikiArticleViewPager.setObjectForPosition(obj, position);
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page view is removed; super is not called, so the adapter does not detach
            // the fragment.
            container.removeView(WikiArticleListActivity.this.wikiArticleViewPager
                    .findViewFromObject(position));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the intent extras so that initBundle can read them back.
        outState.putLong("wikiBoardId", this.wikiBoardId);
        outState.putLong("wikiModuleId", this.wikiModuleId);
        outState.putString("wikiModuleName", this.wikiModuleName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Mirrors getInitData: it restores the ids and title and reloads only when both ids are
        // non-zero. The category and digest lists are not saved and are fetched again.
        this.wikiBoardId = savedInstanceState.getLong("wikiBoardId", 0);
        this.wikiModuleId = savedInstanceState.getLong("wikiModuleId", 0);
        this.wikiModuleName = savedInstanceState.getString("wikiModuleName");
        setTitle(this.wikiModuleName);
        if (this.wikiBoardId != 0 && this.wikiModuleId != 0) {
            getWikiArticleList();
        }
    }
}
