/*
 * Flattens a two-level list of sections into the single position space a ListView expects, where
 * each section takes one header row followed by getCountForSection(s) item rows. Subclasses supply
 * counts, data and views per (section, position). The final BaseAdapter overrides map a flat
 * position back to that pair by walking the sections from the start, so each lookup takes time
 * linear in the section count. Headers and items report separate view types, so a convertView is
 * only recycled between rows of the same kind.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：每组先是一行组头，后面是该组的各行。子类按（组，组内位置）提供数据和视图，
 * 本类把它们摊平成 ListView 的位置。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			// The +1 counts the section's header row; e.g. sections of 2 and 3 items give 7 rows.
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/** 摊平位置所在的组；超出范围时为最后一组 */
	public int getSectionForPosition(int flatPosition) {
		int start = 0;
		int sections = getSectionCount();
		for (int s = 0; s < sections; s++) {
			int end = start + getCountForSection(s) + 1;
			if (flatPosition < end) {
				return s;
			}
			start = end;
		}
		// Past the last row the last section is reported, and 0 when there are no sections.
		return Math.max(sections - 1, 0);
	}

	/** 摊平位置在组内的位置；组头为 -1 */
	public int getPositionInSectionForPosition(int flatPosition) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int end = start + getCountForSection(s) + 1;
			if (flatPosition < end) {
				// Subtracts the section start and one more for the header; e.g. in a first section
				// of 2 items, flat 0 gives -1 (the header) and flat 2 gives 1.
				return flatPosition - start - 1;
			}
			start = end;
		}
		// Positions past the last row also give -1, so isSectionHeader is true for them.
		return -1;
	}

	public boolean isSectionHeader(int flatPosition) {
		return getPositionInSectionForPosition(flatPosition) == -1;
	}

	@Override
	public final Object getItem(int position) {
		return isSectionHeader(position) ? null
				: getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		// Every header reports id 0.
		return isSectionHeader(position) ? 0
				: getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}
}
