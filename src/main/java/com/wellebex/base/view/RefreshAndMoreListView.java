/*
 * A SwipeRefreshLayout that owns its ListView, with a footer TextView wrapped in a FrameLayout.
 * Pulling down or startRefreshing calls queryFirstPage on the PagedListDataModel. Scrolling to the
 * last row while the model hasMore posts queryNextPage. The loadingMore flag and the refreshing
 * state block overlapping requests until the caller reports back through loadMoreFinish, which
 * clears both and picks the footer text.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.PagedListDataModel;

/**
 * 下拉刷新 + 滚动到底部加载更多的列表（列表由本控件创建）
 * 刷新请求第一页，加载更多请求下一页，都经过 PagedListDataModel；每页结束后调用方调用 loadMoreFinish
 * 没有设置数据模型时只是一个普通列表
 */
public class RefreshAndMoreListView extends SwipeRefreshLayout
		implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private final ListView listView;
	/** 底部提示（加载中 / 暂无数据），放在一个包裹布局里以便隐藏时不占高度 */
	private final TextView footerTextView;
	private PagedListDataModel<?> pagedListDataModel;
	private boolean loadingMore;

	public RefreshAndMoreListView(Context context) {
		this(context, null);
	}

	public RefreshAndMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		FrameLayout footerLayout = new FrameLayout(context);
		footerTextView = new TextView(context);
		int padding = getResources().getDimensionPixelSize(R.dimen.wellebex_views_footer_padding);
		footerTextView.setPadding(padding, padding, padding, padding);
		footerTextView.setGravity(Gravity.CENTER);
		footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footerTextView.setTextColor(getResources().getColor(R.color.wellebex_views_footer_text, null));
		footerTextView.setVisibility(GONE);
		footerLayout.addView(footerTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer is passed as not selectable, so tapping it does not fire the item click
		// listener. It also adds one row to the list's item count.
		listView.addFooterView(footerLayout, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// super is used because this class does not override setOnRefreshListener. A later outside
		// call would replace this class as the listener.
		super.setOnRefreshListener(this);
	}

	public void setPagedListDataModel(PagedListDataModel<?> pagedListDataModel) {
		this.pagedListDataModel = pagedListDataModel;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** 首次加载：显示刷新动画并请求第一页 */
	public void autoLoadData() {
		startRefreshing();
	}

	/** 显示刷新动画并从第一页重新加载 */
	public void startRefreshing() {
		setRefreshing(true);
		onRefresh();
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Without a model the spinner is stopped at once, so a pull never hangs.
		if (pagedListDataModel == null) {
			setRefreshing(false);
			return;
		}
		pagedListDataModel.queryFirstPage();
	}

	/** 一页加载结束（成功或失败）：停止刷新和加载更多，空列表显示“暂无数据”，没有更多时隐藏底部 */
	public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
		// If the caller never calls this after a page, loadingMore stays true and no later page is
		// ever requested.
		setRefreshing(false);
		loadingMore = false;
		// isEmpty is checked first, so an empty list shows the empty text even when hasMore is
		// true.
		if (isEmpty) {
			showFooter(R.string.wellebex_views_list_empty);
		} else if (hasMore) {
			showFooter(R.string.wellebex_views_list_more);
		} else {
			footerTextView.setVisibility(GONE);
		}
	}

	private void showFooter(int textRes) {
		footerTextView.setText(textRes);
		footerTextView.setVisibility(VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** 滚动到最后一行且还有更多时加载下一页（post 出去，不在列表布局过程中请求） */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer row counts in totalItemCount. For example, with 12 items plus the footer
		// (13), first row 8 and 5 visible: 8 + 5 is not below 13, so the next page loads.
		if (pagedListDataModel == null || loadingMore || isRefreshing() || totalItemCount == 0
				|| firstVisibleItem + visibleItemCount < totalItemCount || !pagedListDataModel.hasMore()) {
			return;
		}
		// Setting the flag before posting stops further onScroll calls in the same fling from
		// queuing duplicate requests.
		loadingMore = true;
		showFooter(R.string.wellebex_views_list_loading);
		post(new Runnable() {
			@Override
			public void run() {
				pagedListDataModel.queryNextPage();
			}
		});
	}
}
