/*
 * Shows paged wiki search results for one module. The module id, title and keyword arrive as
 * intent extras or from saved state, and a PagedListDataModel drives loading through the loadData
 * callback. Each page request sends the model's offset and size together with the module id and
 * keyword. The first response element's article list and total are fed back into the model, and
 * the list view is then told whether data is empty and whether more pages remain. Tapping an
 * article opens the article detail screen.
 */
package com.wellebex.wiki.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;
import com.wellebex.netbus.v1.response.wiki.WikiSearchPageArticleRes;
import com.wellebex.wiki.v1.viewholder.WikiResultListViewHolder;

import java.util.List;

/**
 * Wiki搜索结果界面
 */
public class WikiSearchResultActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView wikiArticleLvList;

    private PagedListDataModel<WikiArticleDigestRes> pageListDataModel;

    private PagedListViewDataAdapter<WikiArticleDigestRes> mAdapter;

    private long mateId;

    private String title, keyWord;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_search_result_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initListView();
        if (getInitData()) {
            wikiArticleLvList.autoLoadData();
        }
    }

    private void initListView() {
        // Page size comes from the shared list constant, and the model calls back into loadData
        // with it.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<WikiArticleDigestRes>() {
            @Override
            public ViewHolderBase<WikiArticleDigestRes> createViewHolder(int position) {
                return new WikiResultListViewHolder();
            }
        });
        // The adapter and the model share the same page info object, so items added to the model
        // are what the adapter renders after notifyDataSetChanged.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        wikiArticleLvList.setPagedListDataModel(pageListDataModel);
        wikiArticleLvList.setAdapter(mAdapter);

        wikiArticleLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Only rows backed by an article digest open the detail screen; other positions,
                // such as rows that return null, are ignored.
                if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof WikiArticleDigestRes) {
                    WikiArticleDigestRes wikiArticleInfo = (WikiArticleDigestRes) parent.getItemAtPosition(position);
                    BaseJSONObject param = new BaseJSONObject();
                    // The knowledge id, board type and title are sent under the same keys the
                    // search popup uses for article detail.
                    param.put("wikiArticleId;", wikiArticleInfo.getKnlId());
                    param.put("wikiBoardId", wikiArticleInfo.getBoardType());
                    param.put("wikiArticleName", wikiArticleInfo.getTitle());
                    openNewActivity(WikiActionContants.ACTION_WIKI_ARTICLE_DETAIL_V1.val(), param);
                }
            }
        });
    }

    /**
     * 获取页面初始参数
     *
     * @return 是否获取成功参数
     */
    private boolean getInitData() {
        // The title is applied even when validation fails. Loading starts only for a non-zero
        // module id and a non-blank keyword; otherwise the list is never loaded.
        Intent intent = getIntent();
        if (intent != null) {
            // A default of 0 marks a missing module id and fails the check below.
            mateId = intent.getLongExtra("wikiModuleId", 0);
            title = intent.getStringExtra("wikiModuleName");
            keyWord = intent.getStringExtra("wikiSearchKeyWord");

            setTitle(title);
            if (mateId != 0 && !Handler_String.isBlank(keyWord)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加载数据
     *
     * @param mNumPerPage num Per Page
     * @param mPageOff    page Off
     * @param isRefresh   is refresh
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // The model's page offset is sent as the page number, together with the module id that
        // limits the search to one module.
        WikiRequestManager.getWikiSearchRes(this, mateId, keyWord, mPageOff, mNumPerPage, new IHttpRequestListener<WikiSearchPageArticleRes>() {
            @Override
            public void onSuccess(WikiSearchPageArticleRes data, List<WikiSearchPageArticleRes> dataList, String html) {
                if (!Handler_Verify.isListTNull(dataList)) {
                    // Only the first element of dataList is read. Its article list and total are
                    // handed to the model with isRefresh passed through, and the model uses them
                    // to answer hasMore.
                    pageListDataModel.addRequestResult(dataList.get(0).getKnowleggeVoList(), dataList.get(0).getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                } else {
                    //请求数据为空
                    pageListDataModel.loadFail();
                }
                // Both success paths end by reporting the empty and has-more state, so the list
                // view's loading indicator is always released.
                wikiArticleLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(WikiSearchResultActivity.this, errMsg);
                // The failure path reports the same state after loadFail, so loading does not stay
                // stuck after an error.
                pageListDataModel.loadFail();//失败了告诉model失败消息
                wikiArticleLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same keys as the intent extras are saved, so restoration in initBundle reads them
        // the same way.
        outState.putLong("wikiModuleId", mateId);
        outState.putString("wikiModuleName", title);
        outState.putString("wikiSearchKeyWord", keyWord);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restored values go through the same check as getInitData, and loading restarts only when
        // the module id is non-zero and the keyword is non-blank.
        mateId = savedInstanceState.getLong("wikiModuleId", 0);
        title = savedInstanceState.getString("wikiModuleName");
        keyWord = savedInstanceState.getString("wikiSearchKeyWord");
        setTitle(title);

        if (mateId != 0 && !Handler_String.isBlank(keyWord)) {
            wikiArticleLvList.autoLoadData();
        }
    }
}
