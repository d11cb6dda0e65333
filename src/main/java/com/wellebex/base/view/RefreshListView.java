/*
 * A SwipeRefreshLayout whose only child is a FrameLayout holding the ListView and any empty view.
 * The constructor builds a default list, and onFinishInflate swaps in a ListView declared in XML.
 * canChildScrollUp asks the list, because the direct child does not scroll. startRefreshing calls
 * the listener kept by the setOnRefreshListener override, since setRefreshing(true) alone does not
 * call onRefresh.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表：布局里的 ListView 子视图被移进一个 FrameLayout（空页面也放在里面），
 * 因为 SwipeRefreshLayout 只能有一个直接子视图
 */
public class RefreshListView extends SwipeRefreshLayout {

	private ListView listView;
	private FrameLayout contentLayout;
	private OnRefreshListener onRefreshListener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		contentLayout = new FrameLayout(context);
		contentLayout.addView(listView, matchParent());
		addView(contentLayout, matchParent());
	}

	/** 布局里写的 ListView 替换默认的列表 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The loop runs backwards because each removal shifts later indices. If several ListView
		// children are declared, the first in XML ends up as the list, and the others are removed.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child instanceof ListView) {
				removeView(child);
				contentLayout.removeView(listView);
				listView = (ListView) child;
				// Index 0 keeps an empty view added earlier drawn above the list.
				contentLayout.addView(listView, 0, matchParent());
			}
		}
	}

	private static FrameLayout.LayoutParams matchParent() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		super.setOnRefreshListener(listener);
		this.onRefreshListener = listener;
	}

	/** 下拉判断看的是列表本身（直接子视图是 FrameLayout） */
	@Override
	public boolean canChildScrollUp() {
		// A hidden list, for example while the empty view shows, returns false, so a pull is still
		// allowed.
		return listView.getVisibility() == VISIBLE && listView.canScrollVertically(-1);
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/** 设置列表为空时显示的页面，params 为 null 时充满 */
	public void setEmptyView(View emptyView, ViewGroup.LayoutParams params) {
		// The previous empty view is removed first, so only one stays in the layout.
		if (listView.getEmptyView() != null) {
			contentLayout.removeView(listView.getEmptyView());
		}
		contentLayout.addView(emptyView, params != null ? params : matchParent());
		// ListView then switches visibility between itself and emptyView by whether its adapter is
		// empty.
		listView.setEmptyView(emptyView);
	}

	public boolean hasEmptyView() {
		return listView.getEmptyView() != null;
	}

	/** 显示刷新动画并调用 onRefresh */
	public void startRefreshing() {
		setRefreshing(true);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** 首次加载数据，同 startRefreshing */
	public void autoLoadData() {
		startRefreshing();
	}

	public void stopRefreshing() {
		setRefreshing(false);
	}

	/** 是否允许下拉刷新 */
	public void setRefreshEnabled(boolean enabled) {
		// Disabling the layout turns off the pull gesture. startRefreshing can still show the
		// spinner.
		setEnabled(enabled);
	}
}
