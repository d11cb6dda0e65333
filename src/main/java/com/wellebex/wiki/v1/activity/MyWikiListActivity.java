/*
 * Shows the signed-in user's wiki articles in a paged list that loads more pages on demand.
 * initListView connects a PagedListDataModel to the adapter and the list view, and the model calls
 * back into loadData with the page size and offset. Each response goes back into the model, and
 * the list view is then told whether the list is empty and whether more pages remain. The list
 * reloads on the first resume and again on the first resume after a FavArticleUpdateEvent arrives.
 * Logging out closes the screen, and the two listener registrations made in initLayout are undone
 * in onDestroy.
 */
package com.wellebex.wiki.v1.activity;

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
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiMyArticleListRes;
import com.wellebex.netbus.v1.response.wiki.WikiMyArticlePageListRes;
import com.wellebex.wiki.v1.event.FavArticleUpdateEvent;
import com.wellebex.wiki.v1.viewholder.MyWikiListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：我的百科文章列表
 *
 */
public class MyWikiListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RefreshAndMoreListView myWikiLvList;
    private PagedListViewDataAdapter<WikiMyArticleListRes> mAdapter;
    private PagedListDataModel<WikiMyArticleListRes> pageListDataModel;
    /**
     * Starts true so the first onResume loads the list, and the favourite-change event sets it
     * again so the next resume reloads.
     */
    private boolean shouldRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_my_wiki_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes do not reload unless an event has
        // set it again.
        if (shouldRefresh) {
            shouldRefresh = false;
            myWikiLvList.autoLoadData();
        }
    }

    private void initListView() {
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<WikiMyArticleListRes>() {
            @Override
            public ViewHolderBase<WikiMyArticleListRes> createViewHolder(int position) {
                return new MyWikiListViewHolder();
            }
        });
        // The adapter and the list view share the model's page info, so results added to the model
        // appear once notifyDataSetChanged runs.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        myWikiLvList.setPagedListDataModel(pageListDataModel);
        myWikiLvList.setAdapter(mAdapter);

        myWikiLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on positions that yield null or an object of another type are ignored.
                if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof WikiMyArticleListRes) {
                    WikiMyArticleListRes wikiArticleInfo = (WikiMyArticleListRes) parent.getItemAtPosition(position);
                    BaseJSONObject param = new BaseJSONObject();
                    // The detail screen reads these exact keys, including the trailing semicolon
                    // in the article id key, so any change here must be matched there.
                    param.put("wikiArticleId;", wikiArticleInfo.getKnlId());
                    param.put("wikiBoardId", wikiArticleInfo.getBoardType());
                    param.put("wikiArticleName", wikiArticleInfo.getTitle());
                    openNewActivity(WikiActionContants.ACTION_WIKI_ARTICLE_DETAIL_V1.val(), param);
                }
            }
        });
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        WikiRequestManager.getMyWikiListRes(this, mPageOff, mNumPerPage, new IHttpRequestListener<WikiMyArticlePageListRes>() {
            @Override
            public void onSuccess(WikiMyArticlePageListRes data, List<WikiMyArticlePageListRes> dataList, String html) {
                if (data != null) {
                    pageListDataModel.addRequestResult(data.getKnowleggeVoList(), data.getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A successful response with no body is handled as a failed load.
                    pageListDataModel.loadFail();
                }
                // Runs after both success and failure so the list view always leaves its loading
                // state.
                myWikiLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(MyWikiListActivity.this, errMsg);
                pageListDataModel.loadFail();
                myWikiLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen because the list belongs to the user.
        finish();
    }

    /**
     * 百科文章收藏回调
     */
    public void onEventMainThread(FavArticleUpdateEvent favArticleUpdateEvent) {
        // Only marks the list as stale; the reload happens in the next onResume.
        shouldRefresh = true;
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
