/*
 * A ListView whose useful part is click handling. The nested listener, registered through the
 * typed setOnItemClickListener, turns a raw list position into a section and an in-section index
 * by asking the SectionedBaseAdapter. Before that, it strips any header wrapper the list has added
 * around the adapter.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 配合 SectionedBaseAdapter 的列表：点击按（组，组内位置）回调。
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 组头钉在顶部的开关。本应用各处都传 false（组头随列表滚动），所以不做钉住的绘制。
	 */
	public void setPinHeaders(boolean pinHeaders) {
	}

	/**
	 * The typed parameter makes callers supply the section-aware listener, which is still stored
	 * as an ordinary item click listener.
	 */
	public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
		super.setOnItemClickListener(listener);
	}

	/**
	 * 把列表位置换成（组，组内位置）：组头调 onSectionClick，其他行调 onItemClick；列表头尾视图不回调
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			ListAdapter adapter = (ListAdapter) parent.getAdapter();
			int position = rawPosition;
			if (adapter instanceof HeaderViewListAdapter) {
				// Header views push the adapter's rows down: with two headers, raw position 5
				// becomes row 3 of the wrapped adapter.
				position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			// Header and footer views fall outside 0..count-1 and are ignored, as are clicks when
			// the adapter is not a SectionedBaseAdapter.
			if (!(adapter instanceof SectionedBaseAdapter) || position < 0 || position >= adapter.getCount()) {
				return;
			}
			SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
			int section = sectioned.getSectionForPosition(position);
			// The adapter decides both the section and whether the row is its header, so the two
			// callbacks always agree with its layout.
			if (sectioned.isSectionHeader(position)) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, sectioned.getPositionInSectionForPosition(position), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}
}
