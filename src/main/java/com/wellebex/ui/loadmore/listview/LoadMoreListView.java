/*
 * Plain ListView subclass with the three standard constructors and no added behaviour.
 */
package com.wellebex.ui.loadmore.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 加载更多列表；“我的挂号”页面布局中保留的控件，列表本身由 RefreshAndMoreListView 承担
 */
public class LoadMoreListView extends ListView {

	public LoadMoreListView(Context context) {
		super(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
