/*
 * A centered, clickable row that wraps a single inflated TextView. The XML text, drawableLeft and
 * drawablePadding attributes are copied onto that inner view, and the setters forward to it, so
 * callers style the row as if it were the text itself.
 */
package com.wellebex.hosnavi.v1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

public class CustomHosNaviItemView extends LinearLayout {

	private TextView itemView;
	/**
	 * The order matters: init reads text, drawable and padding by the indices 0, 1 and 2.
	 */
	private static final int[] ATTRS = new int[] {
	android.R.attr.text,
			android.R.attr.drawableLeft,
			android.R.attr.drawablePadding
	};

	public CustomHosNaviItemView(Context context) {
		this(context, null);
	}

	public CustomHosNaviItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.wellebex_selector_common);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = (TextView) inflater.inflate(
				R.layout.wellebex_item_hos_navi_v1, null);
		String text = null;
		Drawable left = null;
		int drawablePadding = 0;
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
					ATTRS);
			text = typedArray.getString(0);
			left = typedArray.getDrawable(1);
			// A padding of 0 is treated as unset and leaves the inflated layout's own padding in
			// place.
			drawablePadding = typedArray.getDimensionPixelSize(2, 0);
			typedArray.recycle();

		}
		if (text != null) {
			itemView.setText(text);
		}
		if (left != null) {
			itemView.setCompoundDrawablesWithIntrinsicBounds(left, null, null,
					null);
		}
		if (drawablePadding != 0) {
			itemView.setCompoundDrawablePadding(drawablePadding);
		}
		addView(itemView);
		invalidate();
	}

	public CharSequence getText() {
		return itemView.getText();
	}

	/**
	 * @param dimenResId
	 *            像素资源ID
	 */
	public void setDrawablePadding(int dimenResId) {
		// Takes a dimension resource id, not pixels. An invalid id is logged rather than thrown.
		try {
			itemView.setCompoundDrawablePadding(getContext().getResources()
					.getDimensionPixelSize(dimenResId));
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	public void setLeftDrawable(int drawableId) {
		itemView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}

	public void setText(int textId) {
		itemView.setText(textId);
	}

	public void setText(String text) {
		itemView.setText(text);
	}

	/**
	 * drawablePadding is a dimension resource id, passed on to setDrawablePadding.
	 */
	public void setTextAndDrawable(int textId, int drawableId,
			int drawablePadding) {
		setText(textId);
		setLeftDrawable(drawableId);
		setDrawablePadding(drawablePadding);
	}
}
