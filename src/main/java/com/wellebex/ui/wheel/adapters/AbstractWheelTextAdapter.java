/*
 * Turns a subclass's getItemsCount and getItemText into TextView items for a wheel, styles each
 * one as selected or not, and remembers every TextView it hands out. getItem creates or reuses a
 * view, finds its TextView, and sets the text and size. It then styles the view by comparing the
 * index with currentIndex and records it. restyle later revisits the recorded views and styles
 * them again by comparing their text with the current item's text. Setters only store values that
 * later getItem or restyle calls read, and a colour or size of 0 leaves the view's own value.
 */
package com.wellebex.ui.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字项适配器：项布局 itemResource（缺省为一个居中的 TextView）里 itemTextResource 的 TextView 显示 getItemText；
 * 创建时 currentIndex 项用选中样式（selectedColor、粗体），其余用未选中样式。所有项的 TextView 记在 getCacheViewList，
 * 供滚动后按当前项重设样式（{@link #restyle(int)}）。颜色、字号为 0 表示不设置。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 项布局缺省：代码创建的 TextView */
	public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** 没有资源：项布局的根就是 TextView */
	public static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	private int itemResource;
	private int itemTextResource;
	private int textSize;
	private int selectedColor;
	private int unSelectedColor;
	/**
	 * -1 matches no index, so until setCurrentIndex is called every new item gets the unselected
	 * style.
	 */
	private int currentIndex = -1;
	private boolean useBoldText;
	/**
	 * Each distinct TextView is added once, so reusing convert views does not grow the list.
	 */
	private final ArrayList<TextView> cacheViewList = new ArrayList<TextView>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResource == TEXT_VIEW_ITEM_RESOURCE) {
				TextView tv = new TextView(context);
				tv.setGravity(android.view.Gravity.CENTER);
				tv.setPadding(0, 20, 0, 20);
				view = tv;
			} else {
				view = inflater.inflate(itemResource, parent, false);
			}
		}
		TextView textView = getTextView(view);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// Null text is written as an empty string so a reused view never keeps the previous
			// item's text.
			textView.setText(text == null ? "" : text);
			if (textSize != 0) {
				textView.setTextSize(textSize);
			}
			style(textView, index == currentIndex);
			if (!cacheViewList.contains(textView)) {
				cacheViewList.add(textView);
			}
		}
		return view;
	}

	/**
	 * 按当前项重设已创建项的样式：文字与当前项相同的用选中样式，其余用未选中样式（当前项文字为空时不变）
	 */
	public void restyle(int currentItem) {
		CharSequence current = currentItem >= 0 && currentItem < getItemsCount() ? getItemText(currentItem) : null;
		if (current == null) {
			return;
		}
		for (TextView textView : cacheViewList) {
			// Matching is by text because the list does not record each view's index, so every
			// item whose text equals the current item's is styled as selected.
			boolean selected = current.toString().equals(textView.getText().toString());
			int size = selected ? getMaxSize() : getMinSize();
			if (size != 0) {
				textView.setTextSize(size);
			}
			style(textView, selected);
		}
	}

	private void style(TextView textView, boolean selected) {
		int color = selected ? selectedColor : unSelectedColor;
		if (color != 0) {
			textView.setTextColor(color);
		}
		// Bold is cleared explicitly when not selected, so a view that was selected earlier loses
		// it.
		textView.getPaint().setFakeBoldText(selected && useBoldText);
	}

	private TextView getTextView(View view) {
		if (itemTextResource == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		}
		// A missing id or a match that is not a TextView gives null, and getItem then returns the
		// view without text, style or caching.
		View found = itemTextResource == NO_RESOURCE ? null : view.findViewById(itemTextResource);
		return found instanceof TextView ? (TextView) found : null;
	}

	public void setItemResource(int layoutRes) {
		this.itemResource = layoutRes;
	}

	public void setItemTextResource(int viewId) {
		this.itemTextResource = viewId;
	}

	/** 项文字字号（sp），0 为布局字号；选中、未选中相同 */
	public void setTextSize(int sp) {
		this.textSize = sp;
	}

	/**
	 * Both sizes return textSize, so restyle gives selected and unselected views the same size.
	 */
	public int getMaxSize() {
		return textSize;
	}

	public int getMinSize() {
		return textSize;
	}

	public void setSelectedColor(int color) {
		this.selectedColor = color;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setUnSelectedColor(int color) {
		this.unSelectedColor = color;
	}

	public int getUnSelectedColor() {
		return unSelectedColor;
	}

	/** 创建项视图时用选中样式的项 */
	public void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	public void setUseBoldText(boolean useBoldText) {
		this.useBoldText = useBoldText;
	}

	public boolean isUseBoldText() {
		return useBoldText;
	}

	public ArrayList<TextView> getCacheViewList() {
		return cacheViewList;
	}
}
