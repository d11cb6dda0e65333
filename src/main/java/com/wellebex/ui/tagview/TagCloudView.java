/*
 * Flow layout for tag chips. setTags appends one bordered single-line TextView per string.
 * onMeasure walks the children left to right and wraps to a new line when the next child would
 * pass the available width, and onLayout repeats the same walk to place them. Both passes must use
 * the same wrap rule and spacing, or children would be placed outside the measured size.
 */
package com.wellebex.ui.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;

import java.util.List;

/**
 * 标签流式布局：每个标签一个带边框的文字，一行放不下时换行。调用方先 removeAllViews 再 setTags。
 */
public class TagCloudView extends ViewGroup {

	/**
	 * Gap between tags and between lines; it also sets the tags' horizontal padding.
	 */
	private final int spacing;

	public TagCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
	}

	/**
	 * 追加标签
	 */
	public void setTags(List<String> tags) {
		if (tags == null) {
			return;
		}
		// Half the spacing is used for vertical padding and for the border's corner radius.
		int padding = spacing / 2;
		for (String tag : tags) {
			TextView view = new TextView(getContext());
			view.setText(tag);
			view.setSingleLine(true);
			view.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
			view.setPadding(spacing, padding, spacing, padding);
			GradientDrawable border = new GradientDrawable();
			border.setCornerRadius(padding);
			// The stroke width is 1 pixel, not 1 dp.
			border.setStroke(1, getResources().getColor(R.color.wellebex_app_color_54_black));
			view.setBackgroundDrawable(border);
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured without a limit, so a tag wider than the row is not shrunk.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test keeps at least one tag per line however wide it is; with an
			// unspecified width everything stays on one line.
			if (!unbounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			// x carries a trailing spacing after each tag, which is taken off again when recording
			// the width; e.g. tags of 40 and 60 px with 8 px spacing use 108 px.
			usedWidth = Math.max(usedWidth, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	/** 与 onMeasure 同样的换行 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// Same test as onMeasure, shifted by the left padding; the right bound comes from the
			// actual width given here.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
