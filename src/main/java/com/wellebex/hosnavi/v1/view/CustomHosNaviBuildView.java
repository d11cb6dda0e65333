/*
 * Turns a TextView into a drop-down picker. Tapping the text opens a full-screen-width popup list
 * anchored below attachView. Picking an item writes its string into the text, closes the popup and
 * then forwards the click to the caller's listener. The arrow icon switches to "up" while the
 * popup shows and back to "down" on any dismissal. attach must be called before the first tap,
 * because showAsDropDown anchors on attachView. The adapter is read each time the popup opens to
 * size the list.
 */
package com.wellebex.hosnavi.v1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.PixValue;

public class CustomHosNaviBuildView {

	private Context context;
	private ListView mListView;
	private TextView targetView;
	private View attachView;
	private PopupWindow popupWindow = null;

	private int padding;
	private int radius;

	/**
	 * The down arrow and the tap handler are set here, so the target view acts as a picker as soon
	 * as it is constructed.
	 */
	public CustomHosNaviBuildView(@NonNull Context context,
			@NonNull final TextView targetView,
			final AdapterView.OnItemClickListener itemClickListener) {

		this.targetView = targetView;
		this.context = context;

		mListView = new ListView(context);
		mListView.setScrollbarFadingEnabled(true);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(R.drawable.wellebex_selector_common);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
					int position, long id) {
				// The displayed text is String.valueOf the adapter item, so a null item shows as
				// "null".
				Object obj = parent.getItemAtPosition(position);
				targetView.setText(String.valueOf(obj));
				dismissPopupWindow();
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				}
			}
		});

		// radius serves as the card's corner radius and also as the negative x and y offset when
		// the popup is shown.
		radius = context.getResources().getDimensionPixelSize(
				R.dimen.wellebex_dimen_large_corners);
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.wellebex_dimen_small_spacing);
		targetView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.wellebex_hosnavi_titledown, 0);
		targetView.setCompoundDrawablePadding(padding);

		targetView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				initPopupWindow();
			}
		});
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	public void attach(@NonNull View attachView) {
		this.attachView = attachView;
	}

	private void initPopupWindow() {
		// The popup is built once; its list height is recomputed from the current adapter each
		// time it is shown.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setWidth(PixValue.width());
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// An empty ColorDrawable background, together with the focusable and outside-touchable
			// settings, lets a touch outside the popup close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			CardView cardContainer = new CardView(context);
			cardContainer.setCardBackgroundColor(Color.WHITE);
			cardContainer.setCardElevation(context.getResources()
					.getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
			cardContainer.setRadius(radius);
			// Compat padding reserves room inside the card for the elevation shadow, so the list
			// sits inset from the card's edges.
			cardContainer.setUseCompatPadding(true);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(PixValue.width(),
					getListViewHeight());
			cardContainer.addView(mListView, lp);

			popupWindow.setContentView(cardContainer);
			// Runs on every dismissal, whether from an item pick or an outside touch, and restores
			// the down arrow.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					targetView
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									R.drawable.wellebex_hosnavi_titledown, 0);
					targetView.setCompoundDrawablePadding(padding);
				}
			});
		}

		// A tap while the popup is already showing does nothing.
		if (!popupWindow.isShowing()) {
			// The height is recomputed on every show because the adapter may have changed since
			// the popup was built; the list already has layout params from addView.
			mListView.getLayoutParams().height = getListViewHeight();
			mListView.requestLayout();
			popupWindow.showAsDropDown(attachView, -radius, -radius);
			targetView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.wellebex_hosnavi_titleup, 0);
			targetView.setCompoundDrawablePadding(padding);
		}
	}

	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Each item is measured unconstrained and the heights are added, plus the dividers, capped at
	 * half the screen height. Example: 3 items of 48px with a 1px divider give 144 + 2 = 146. A
	 * single item still adds one divider, so 48 + 1 = 49. With no adapter the result is 0.
	 */
	private int getListViewHeight() {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = mListView.getAdapter();
		int totalHeight = 0;

		if (listAdapter == null) {
			// pre-condition
			return totalHeight;
		}

		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, mListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		if (listAdapter.getCount() == 1) {
			totalHeight += mListView.getDividerHeight();
		} else if (listAdapter.getCount() > 1) {
			totalHeight += (mListView.getDividerHeight() * (listAdapter
					.getCount() - 1));
		}

		int windowH = getWindowHeight();

		if (totalHeight > windowH / 2) {
			totalHeight = windowH / 2;
		}

		return totalHeight;
	}

	/**
	 * This is the whole display height from the system resources, not the height of the activity
	 * window.
	 */
	private int getWindowHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
