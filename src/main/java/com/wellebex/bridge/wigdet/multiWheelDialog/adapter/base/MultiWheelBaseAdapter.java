/*
 * An abstract wheel text adapter for one column of the multi-wheel dialog. Subclasses keep the
 * column's items through setDataList and getDataList. In onChanged they get every column's adapter
 * and the container of the wheels, so a change in one column can refill the columns after it.
 */
package com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * MultiWheelDialog 一列滚轮的适配器：持有该列的数据，列变化时由 onChanged 联动其后各列
 */
public abstract class MultiWheelBaseAdapter<T> extends AbstractWheelTextAdapter {

	protected MultiWheelBaseAdapter(Context context) {
		super(context);
	}

	protected MultiWheelBaseAdapter(Context context, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}

	public abstract void setDataList(List<T> dataList);

	public abstract List<T> getDataList();

	/**
	 * 第 wheelIndex 列从 oldValue 滚到 newValue 时调用；adapterList、wheelsContainer 为对话框的全部列
	 */
	public abstract void onChanged(AbstractWheel wheel, int oldValue, int newValue, int wheelIndex,
			List<MultiWheelBaseAdapter<T>> adapterList, LinearLayout wheelsContainer);
}
