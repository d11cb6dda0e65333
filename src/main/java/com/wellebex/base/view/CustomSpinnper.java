/*
 * A TextView that, on each click, builds a fresh ListView over the adapter inside a PopupWindow
 * shown below or above itself. The popup is as wide as the control or the screen, and its height
 * is capped. Picking a row writes the item's text into the control, dismisses the popup and then
 * calls the listener. The arrow is the right compound drawable; with animeArrow it switches to the
 * up arrow while the list is open and back to the down arrow on dismiss. Calling
 * setOnClickListener replaces the default click that opens the popup.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 下拉选择框：点击时在下方（或上方）弹出列表，选中后显示选中项文字并回调
 * 调用方 setOnClickListener 会替换默认的点击弹出
 */
public class CustomSpinnper extends TextView {

	/** 选中列表项的回调 */
	public interface OnItemSeletedListener {
		void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
	}

	private ListAdapter adapter;
	private OnItemSeletedListener onItemSeletedListener;
	private PopupWindow popupWindow;

	private boolean showListDown = true;
	private boolean showWholeWidth;
	private boolean animeArrow;
	private int listMaxHeight;
	private int upArrowRes = R.drawable.wellebex_spinner_uparrow;
	private int downArrowRes = R.drawable.wellebex_spinner_arrow;

	public CustomSpinnper(Context context) {
		this(context, null);
	}

	public CustomSpinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default arrow is set only when XML gave no right drawable.
		if (getCompoundDrawables()[2] == null) {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrowRes, 0);
		}
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopupWindow();
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnItemClickListener(OnItemSeletedListener listener) {
		this.onItemSeletedListener = listener;
	}

	/** true：列表在下方弹出；false：在上方 */
	public void setShowListDown(boolean showListDown) {
		this.showListDown = showListDown;
	}

	/** true：列表与屏幕同宽；false：与本控件同宽 */
	public void setShowWholeWidth(boolean showWholeWidth) {
		this.showWholeWidth = showWholeWidth;
	}

	/** true：列表展开时箭头翻转为向上 */
	public void setAnimeArrow(boolean animeArrow) {
		this.animeArrow = animeArrow;
	}

	/** 列表最大高度（px），0 表示不限 */
	public void setListMaxHeight(int listMaxHeight) {
		this.listMaxHeight = listMaxHeight;
	}

	public void setUpArrowDrawable(int res) {
		this.upArrowRes = res;
	}

	public void setDownArrowDrawable(int res) {
		this.downArrowRes = res;
		// The new resource is always stored, but it is shown only if an arrow is present now. A
		// removed arrow stays removed.
		if (getCompoundDrawables()[2] != null) {
			setArrow(res);
		}
	}

	/** 立即弹出列表（不可用或没有适配器时不弹出） */
	public void initPopupWindow() {
		// Returning while the popup is showing stops a second tap from stacking another popup.
		if (!isEnabled() || adapter == null || (popupWindow != null && popupWindow.isShowing())) {
			return;
		}
		ListView listView = new ListView(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The shown text is String.valueOf of the adapter item, so a null item shows
				// "null".
				setText(String.valueOf(parent.getItemAtPosition(position)));
				popupWindow.dismiss();
				if (onItemSeletedListener != null) {
					onItemSeletedListener.onItemSeleted(parent, view, position, id);
				}
			}
		});
		int width = showWholeWidth ? getResources().getDisplayMetrics().widthPixels : getWidth();
		// With no cap set, the cap is half the screen height: on a 1920 px tall screen, 960 px.
		int maxHeight = listMaxHeight > 0 ? listMaxHeight : getResources().getDisplayMetrics().heightPixels / 2;
		// An EXACTLY width and an AT_MOST height make the list report its content height, no
		// taller than maxHeight. A measured height of 0 falls back to WRAP_CONTENT below.
		listView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
		int height = listView.getMeasuredHeight();

		// The final true makes the popup focusable, so it takes key input while it is open.
		popupWindow = new PopupWindow(listView, width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wellebex_views_popup_bg, null)));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				flipArrow(downArrowRes);
			}
		});
		int[] location = new int[2];
		getLocationInWindow(location);
		// Shifting left by the control's own x in the window makes a screen-wide list start at the
		// window's left edge.
		int xOff = showWholeWidth ? -location[0] : 0;
		// showAsDropDown places the list under the control, so an upward list moves up by the
		// control's height plus the list's height. For example, 100 + 300 gives yOff -400, so the
		// list's bottom meets the control's top.
		int yOff = showListDown ? 0 : -(getHeight() + height);
		popupWindow.showAsDropDown(this, xOff, yOff);
		flipArrow(upArrowRes);
	}

	/** 箭头翻转（调用方去掉箭头后保持没有箭头） */
	private void flipArrow(int res) {
		if (animeArrow && getCompoundDrawables()[2] != null) {
			setArrow(res);
		}
	}

	private void setArrow(int res) {
		Drawable[] drawables = getCompoundDrawables();
		Drawable arrow = getContext().getDrawable(res);
		setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], arrow, drawables[3]);
	}
}
