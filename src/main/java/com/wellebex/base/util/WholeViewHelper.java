/*
 * Swaps the content view out of its parent for a FrameLayout that stacks it under three status
 * views (a centred spinner, an empty view and a fail view), all hidden at the start.
 * setViewByStatus chooses which of content, empty or fail is visible, while startProgress and
 * endProgress show or hide the spinner on top without changing that choice. If a keep view is
 * given and the content is a ViewGroup, hiding the content only makes the content's other children
 * INVISIBLE. Their earlier visibility is kept in hiddenViews and restored when the content is
 * shown again.
 */
package com.wellebex.base.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellebex.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面内的状态视图（加载中、空数据、加载失败），Activity 和 Fragment 共用。
 * <p>
 * 内容视图所在的位置换成一个 FrameLayout，里面放内容视图和三个状态视图；
 * 显示状态视图时隐藏内容视图。若内容视图里含有标题栏（整个页面作为内容时），
 * 标题栏保持可见，状态视图从标题栏下方开始。
 */
public class WholeViewHelper {

	/**
	 * Status codes for setViewByStatus. Any other value hides content, empty and fail views alike,
	 * yet still returns contentView.
	 */
	public static final int SUCCESS_VIEW = 0;
	public static final int EMPTY_VIEW = 1;
	public static final int FAIL_VIEW = 2;

	private final FrameLayout container;
	private final View contentView;
	private final View keepView;
	private final View loadingView;
	private final View emptyView;
	private final View failView;
	/**
	 * Each child of contentView that showContent(false) hid, mapped to the visibility it had
	 * before. The map is cleared once those values are restored.
	 */
	private final Map<View, Integer> hiddenViews = new HashMap<View, Integer>();

	/**
	 * @param contentView 被状态视图替换的内容视图
	 * @param keepView contentView 里始终可见的视图（标题栏），可为空
	 * @param keepHeight 状态视图距顶部的距离（标题栏的高度）
	 * @param customEmptyView 自定义空视图，为空时用默认的 wellebex_fragment_emptyview
	 * @param emptyText 空视图文字，为空时用默认文字
	 * @param statusHeight 状态视图的高度（px 或 LayoutParams 常量）
	 */
	public WholeViewHelper(View contentView, View keepView, int keepHeight, View customEmptyView, CharSequence emptyText,
			int statusHeight) {
		this.contentView = contentView;
		this.keepView = keepView;
		LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
		container = new FrameLayout(contentView.getContext());
		ViewGroup parent = (ViewGroup) contentView.getParent();
		// A content view with no parent is not replaced in place, so the caller must add
		// getContainer() to the layout. Reusing the old index and layout params gives the
		// container the content view's slot and size.
		if (parent != null) {
			int index = parent.indexOfChild(contentView);
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			parent.removeViewAt(index);
			parent.addView(container, index, params);
		}
		// This runs only after the removal above, because a view that still has a parent cannot be
		// added to another ViewGroup.
		container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ProgressBar progressBar = new ProgressBar(contentView.getContext());
		FrameLayout loadingLayout = new FrameLayout(contentView.getContext());
		loadingLayout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingView = loadingLayout;
		// Inflating with container as root but without attaching lets the layout's own params
		// resolve, while the loop below adds the view with its own params.
		emptyView = customEmptyView != null ? customEmptyView : inflater.inflate(R.layout.wellebex_fragment_emptyview, container, false);
		failView = inflater.inflate(R.layout.wellebex_include_failview, container, false);
		if (emptyText != null) {
			// A custom empty view without a wellebexTvEmpty child yields null, so the text is
			// skipped.
			TextView emptyTextView = getEmptyTextView();
			if (emptyTextView != null) {
				emptyTextView.setText(emptyText);
			}
		}
		// Adding the views in the order empty, fail, loading puts the spinner last, so it draws on
		// top. topMargin = keepHeight starts each view below the title bar. setClickable(true)
		// stops touches from falling through to the hidden content.
		for (View statusView : new View[] { emptyView, failView, loadingView }) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
			params.topMargin = keepHeight;
			statusView.setVisibility(View.GONE);
			statusView.setClickable(true);
			container.addView(statusView, params);
		}
	}

	/** 包着内容视图和状态视图的容器 */
	public FrameLayout getContainer() {
		return container;
	}

	public TextView getEmptyTextView() {
		return (TextView) emptyView.findViewById(R.id.wellebexTvEmpty);
	}

	/**
	 * 显示内容、空视图或失败视图；返回所显示的视图，失败视图用于设置重试点击
	 */
	public View setViewByStatus(int status) {
		emptyView.setVisibility(status == EMPTY_VIEW ? View.VISIBLE : View.GONE);
		failView.setVisibility(status == FAIL_VIEW ? View.VISIBLE : View.GONE);
		showContent(status == SUCCESS_VIEW);
		if (status == EMPTY_VIEW) {
			return emptyView;
		}
		return status == FAIL_VIEW ? failView : contentView;
	}

	public void startProgress() {
		loadingView.setVisibility(View.VISIBLE);
		// bringToFront moves the spinner to the end of the container's child list, so it also
		// covers any child added after construction.
		loadingView.bringToFront();
	}

	/** 只隐藏加载中，不决定接下来显示什么；可重复调用 */
	public void endProgress() {
		loadingView.setVisibility(View.GONE);
	}

	private void showContent(boolean show) {
		// With no keep view, or with a content view that has no children, the whole content view
		// is toggled instead.
		if (keepView == null || !(contentView instanceof ViewGroup)) {
			contentView.setVisibility(show ? View.VISIBLE : View.GONE);
			return;
		}
		// 标题栏所在的子视图保持可见，其余的子视图隐藏
		ViewGroup group = (ViewGroup) contentView;
		if (show) {
			for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
				entry.getKey().setVisibility(entry.getValue());
			}
			hiddenViews.clear();
			return;
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// This skips the child that is or holds keepView, and any child already recorded. For
			// example, if it is hidden twice and then shown: the first hide stores VISIBLE, the
			// second leaves that entry alone, and show restores VISIBLE rather than INVISIBLE.
			if (!contains(child, keepView) && !hiddenViews.containsKey(child)) {
				hiddenViews.put(child, child.getVisibility());
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	private static boolean contains(View parent, View view) {
		// Walks up from view through its parents and stops at the first parent that is not a View,
		// such as the window root, or at null; true if parent is met on the way.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == parent) {
				return true;
			}
		}
		return false;
	}
}
