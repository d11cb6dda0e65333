/*
 * Vertical layout of a content TextView with a clickable toggle below it. The collapsed flag holds
 * the state, optionally mirrored into a caller's SparseBooleanArray keyed by position. setText and
 * clicks only change that state and request layout; onMeasure then decides both the line cap and
 * whether the toggle shows.
 */
package com.wellebex.ui.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * 可展开的文字：超过 {@link #COLLAPSED_LINES} 行时先收起，下方的“展开/收起”切换。
 * 列表里用时，每行的收起状态记在调用方的 SparseBooleanArray 里，视图复用时按位置恢复。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	/** 收起时显示的行数 */
	public static final int COLLAPSED_LINES = 3;

	private final TextView contentView;
	private final TextView toggleView;
	private boolean collapsed = true;
	private SparseBooleanArray collapsedStatus;
	private int position;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		contentView = new TextView(context);
		contentView.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(CharSequence text) {
		// Plain setText detaches from any list state, so later clicks no longer write into an old
		// array.
		collapsedStatus = null;
		collapsed = true;
		contentView.setText(text);
		requestLayout();
	}

	/**
	 * 列表用：按 position 恢复收起状态（没有记录时收起）
	 */
	public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
		this.collapsedStatus = collapsedStatus;
		this.position = position;
		// get(position, true) makes unseen positions start collapsed; a null array also means
		// collapsed.
		collapsed = collapsedStatus == null || collapsedStatus.get(position, true);
		contentView.setText(text);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		if (collapsedStatus != null) {
			// Writing the state back lets a recycled row restore it when bound to the same
			// position again.
			collapsedStatus.put(position, collapsed);
		}
		requestLayout();
	}

	/** 先按全部行量一次，超过收起行数才显示切换按钮，收起时再按收起行数量 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cleared before measuring so getLineCount reflects the full text, not the previous
		// three-line cap.
		contentView.setMaxLines(Integer.MAX_VALUE);
		toggleView.setVisibility(GONE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text of three lines or fewer leaves the toggle gone and the content uncapped, e.g. two
		// lines show in full with no button.
		if (contentView.getLineCount() <= COLLAPSED_LINES) {
			return;
		}
		toggleView.setVisibility(VISIBLE);
		toggleView.setText(collapsed ? R.string.wellebex_ui_expandable_expand : R.string.wellebex_ui_expandable_collapse);
		if (collapsed) {
			contentView.setMaxLines(COLLAPSED_LINES);
		}
		// A second pass is needed because the toggle visibility and the line cap both changed
		// after the first measure.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
