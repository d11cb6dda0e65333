/*
 * A BaseAdapter over dataList. For a new row, getView asks the ViewHolderCreator for a
 * ViewHolderBase, inflates its view and stores the holder under a keyed tag. A recycled row reuses
 * the stored holder, and showData binds the item. refreshDataList and addDataList notify the list;
 * clearList does not. A creator must be set before the list asks for its first row.
 */
package com.wellebex.core.adapter;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellebex.R;

/**
 * 通用列表适配器：行视图由 ViewHolderCreator 创建的 ViewHolderBase 生成并复用
 */
public class ListViewDataAdapter<T> extends BaseAdapter {

	/** 数据列表（getDataList 返回的就是这个对象） */
	protected List<T> dataList = new ArrayList<T>();

	private ViewHolderCreator<T> viewHolderCreator;

	public ListViewDataAdapter() {
	}

	public ListViewDataAdapter(ViewHolderCreator<T> viewHolderCreator) {
		this.viewHolderCreator = viewHolderCreator;
	}

	public void setViewHolderCreator(ViewHolderCreator<T> viewHolderCreator) {
		this.viewHolderCreator = viewHolderCreator;
	}

	/** 替换数据并刷新，null 表示清空 */
	public void refreshDataList(List<? extends T> list) {
		// Clearing and then adding through addDataList sends a single notification.
		dataList.clear();
		addDataList(list);
	}

	/** 追加数据并刷新，null 只刷新 */
	public void addDataList(List<? extends T> list) {
		if (list != null) {
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 清空数据（不刷新） */
	public void clearList() {
		// The list keeps showing the old rows until notifyDataSetChanged is called.
		dataList.clear();
	}

	public List<T> getDataList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever items are inserted or removed.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		if (convertView == null) {
			holder = viewHolderCreator.createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			// 行视图的 tag 可能被 ViewHolder 自己使用，这里用带 key 的 tag
			convertView.setTag(R.id.wellebex_adapter_view_holder, holder);
		} else {
			holder = (ViewHolderBase<T>) convertView.getTag(R.id.wellebex_adapter_view_holder);
		}
		// showData runs for new and recycled rows alike, so every field of the row must be set
		// each time.
		holder.showData(position, getItem(position), convertView);
		return convertView;
	}
}
