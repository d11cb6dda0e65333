package com.wellebex.ui.wheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字行的滚轮数据：用 itemResource 布局（0 时新建 TextView）显示 getItemText，文字在 itemTextResource 视图里
 * （0 时布局的根就是 TextView）。setCurrentIndex 的那一行用选中色。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int NO_RESOURCE = 0;

	private static final int SELECTED_COLOR = Color.rgb(0x21, 0x21, 0x21);
	private static final int UNSELECTED_COLOR = Color.rgb(0x9E, 0x9E, 0x9E);

	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize = 16;
	private int currentIndex;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int viewId) {
		this.itemTextResource = viewId;
	}

	/** 之后生成的行的字号（sp） */
	public void setTextSize(int sp) {
		this.textSize = sp;
	}

	/** 以选中色显示的行 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			view = itemResource == NO_RESOURCE ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView text = (TextView) (itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		text.setTextSize(textSize);
		text.setTextColor(index == currentIndex ? SELECTED_COLOR : UNSELECTED_COLOR);
		return view;
	}
}
