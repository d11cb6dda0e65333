package com.wellebex.core.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 列表行的视图持有者：createView 创建行视图并缓存子视图，showData 绑定数据
 */
public abstract class ViewHolderBase<T> {

	/** 创建行视图（只在没有可复用视图时调用一次） */
	public abstract View createView(LayoutInflater inflater);

	/** 绑定数据，convertView 为 createView 返回的视图 */
	public abstract void showData(int position, T itemData, View convertView);
}
