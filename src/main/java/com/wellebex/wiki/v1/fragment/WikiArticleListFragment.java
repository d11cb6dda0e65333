/*
 * Fragment that lists wiki articles for one board, module and optional classify id as a paged
 * list, and opens an article's detail screen on tap. initLayout reads the arguments and, only when
 * they are valid, wires a PagedListDataModel, an adapter and the list view together. The model
 * then calls loadData to fetch each page from WikiRequestManager, and the results are fed back
 * into it. The first page can instead arrive as a WikiArticleListInitEvent on the EventBus, which
 * is accepted once for the matching position. The fragment registers with the EventBus when its
 * layout is built and unregisters in onDestroy.
 */
package com.wellebex.wiki.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;
import com.wellebex.netbus.v1.response.wiki.WikiArticleListRes;
import com.wellebex.wiki.v1.event.WikiArticleListInitEvent;
import com.wellebex.wiki.v1.viewholder.WikiArticleListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WikiArticleListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

	@InjectView
	private RefreshAndMoreListView wikiArticleLvList;

	/**
	 * 0 means no classify filter, and loadData then sends null in its place.
	 */
	private long wikiArticleClassifyId;

	// 标记事件是否已经被初始化
	private boolean isInited = false;
	// 标记数据是否已经被初始化
	private boolean isDataInit = false;

	// 分类位置
	private int position = -1;
	/**
	 * Fallback board id for articles whose own board type is 0.
	 */
	private long wikiBoardId;
	private long wikiModuleId;

	// 数据模型
	private PagedListDataModel<WikiArticleDigestRes> pageListDataModel;
	private PagedListViewDataAdapter<WikiArticleDigestRes> mAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_wiki_article_list_v1;
	}

	@Override
	protected void initLayout() {
		// Registered even when the arguments are invalid. Such a fragment then ignores every init
		// event, because isDataInit stays false.
		EventBus.getDefault().register(this);
		if(getInitData()){
			pageListDataModel = new PagedListDataModel<WikiArticleDigestRes>(ListPageContants.PAGE_SIZE);
			pageListDataModel.setPageListDataHandler(this);
			mAdapter = new PagedListViewDataAdapter<WikiArticleDigestRes>();
			mAdapter.setViewHolderCreator(new ViewHolderCreator<WikiArticleDigestRes>() {
				@Override
				public ViewHolderBase<WikiArticleDigestRes> createViewHolder(int position) {
					return new WikiArticleListViewHolder();
				}
			});
			mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
			wikiArticleLvList.setPagedListDataModel(pageListDataModel);
			wikiArticleLvList.setAdapter(mAdapter);
			wikiArticleLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
				@Override
				public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
					// Skips positions whose item is null or is not an article.
					if (parent.getItemAtPosition(position) == null
							|| !(parent.getItemAtPosition(position) instanceof WikiArticleDigestRes)) {
						return;
					}
					WikiArticleDigestRes wikiArticleInfo = (WikiArticleDigestRes) parent.getItemAtPosition(position);
					BaseJSONObject param = new BaseJSONObject();
					param.put("wikiArticleId;", wikiArticleInfo.getKnlId());
					// Board type 0 falls back to this fragment's wikiBoardId. For example, an
					// article with board type 0 opened from board 12 is sent with 12.
					param.put("wikiBoardId", wikiArticleInfo.getBoardType() == 0 ? wikiBoardId : wikiArticleInfo.getBoardType());
					param.put("wikiArticleName", wikiArticleInfo.getTitle());
					mParent.openNewActivity(WikiActionContants.ACTION_WIKI_ARTICLE_DETAIL_V1.val(), param);
				}
			});
			// Set last, after the model and adapter exist; onEventMainThread checks it before
			// touching them.
			isDataInit = true;
		}
	}
	
	/**
	 * 初始化参数，成功返回true，失败返回false
	 */
	private boolean getInitData() {
		// Missing arguments leave position at -1 and the ids at 0, so the check below fails.
		Bundle bundle = getArguments();
		if(bundle != null) {
			position = bundle.getInt("wikiArticleClassifyPosition", -1);
			wikiBoardId = bundle.getLong("wikiBoardId", 0L);
			wikiModuleId = bundle.getLong("wikiModuleId", 0L);
			wikiArticleClassifyId = bundle.getLong("wikiArticleClassifyId", 0L);
		}
		
		// True only when position is set and both the board and module ids are nonzero; the
		// classify id may stay 0.
		return !(position == -1 || wikiBoardId == 0L || wikiModuleId == 0L);
	}
	
	/**
	 * Called by the PagedListDataModel with the page size and offset; isRefresh is passed straight
	 * through to addRequestResult.
	 */
	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		WikiRequestManager.getWikiArticleListRes(mParent, wikiModuleId, wikiBoardId, wikiArticleClassifyId == 0 ? null : wikiArticleClassifyId, mPageOff, mNumPerPage, new IHttpRequestListener<WikiArticleListRes>() {
			@Override
			public void onSuccess(WikiArticleListRes data, List<WikiArticleListRes> dataList, String html) {
				// A null body counts as a failed load. In every outcome, loadMoreFinish is given
				// whether the model is empty and whether it has more pages.
				if (data != null) {
					pageListDataModel.addRequestResult(data.getKnowleggeVoList(), data.getTotal(),isRefresh);
					mAdapter.notifyDataSetChanged();
				} else {
					pageListDataModel.loadFail();
				}
				wikiArticleLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// Shows errMsg as a toast before marking the load as failed.
				ToastUtil.showCustomToast(mParent, errMsg);
				pageListDataModel.loadFail();
				wikiArticleLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}
		});
	}
	
	/**
	 * Uses only the event for this fragment's position, only once, and only after initLayout has
	 * built the model. A non-empty article list becomes the first page as a refresh. An empty one
	 * makes the list view load on its own through autoLoadData.
	 */
	public void onEventMainThread(final WikiArticleListInitEvent wikiArticleListInitEvent) {

		if(wikiArticleListInitEvent.getPosition() != position || isInited || !isDataInit) return;

		// Set before any loading, so a repeated event for the same position is ignored.
		isInited = true;

		if(!Handler_Verify.isListTNull(wikiArticleListInitEvent.getWikiArticleDigestList())) {
			int total = wikiArticleListInitEvent.getTotal();
			pageListDataModel.addRequestResult(wikiArticleListInitEvent.getWikiArticleDigestList(), total,true);
			mAdapter.notifyDataSetChanged();
			wikiArticleLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
		} else {
			wikiArticleLvList.autoLoadData();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no further events reach a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
