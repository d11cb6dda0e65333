/*
 * The base fragment. It takes the host from onAttach as mParent. onCreateView inflates the layout
 * without attaching it, fills @InjectView fields from the new root and then runs initLayout. If
 * initLayout set up a WholeViewHelper whose container now holds the root, that container is
 * returned as the fragment's view instead of the root. The state-view and resource helpers forward
 * to that helper and to mParent.
 */
package com.wellebex.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.InjectViewUtil;
import com.wellebex.base.util.WholeViewHelper;

/**
 * 所有 Fragment 的基类：布局与控件注入、宿主页面 mParent、页面内状态视图。
 * 每次创建视图都会调用 initLayout()。
 */
public abstract class WellebexBaseFragment extends Fragment {

	protected static final int SUCCESS_VIEW = WholeViewHelper.SUCCESS_VIEW;
	protected static final int EMPTY_VIEW = WholeViewHelper.EMPTY_VIEW;
	protected static final int FAIL_VIEW = WholeViewHelper.FAIL_VIEW;

	/** 宿主页面 */
	protected WellebexBaseActivity mParent;

	/** onCreateView 得到的 LayoutInflater */
	protected LayoutInflater inflater;

	private View rootView;

	private WholeViewHelper wholeViewHelper;

	protected abstract int getLayoutId();

	protected abstract void initLayout();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a WellebexBaseActivity, so these
		// fragments must live in such activities.
		mParent = (WellebexBaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Cleared on every view creation so that a helper bound to an earlier view is never
		// reused.
		wholeViewHelper = null;
		// attachToRoot is false because the container adds the returned view itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		// The stop class is WellebexBaseFragment, and the search runs within rootView using the
		// inflater's context for id lookup.
		InjectViewUtil.inject(this, WellebexBaseFragment.class, rootView, inflater.getContext());
		initLayout();
		// 根视图被状态视图的容器包住时，返回容器
		return wholeViewHelper != null && wholeViewHelper.getContainer().indexOfChild(rootView) >= 0
				? wholeViewHelper.getContainer() : rootView;
	}

	protected void initWholeView() {
		initWholeView(0, null, 0, false, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, View emptyView) {
		initWholeView(wholeViewId, emptyView, 0, false, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * @param wholeViewId 被状态视图替换的内容视图；0 表示整个 Fragment
	 * @param emptyView 自定义空视图，可为空
	 * @param statusHeight 状态视图的高度（px 或 LayoutParams 常量）
	 */
	protected void initWholeView(int wholeViewId, View emptyView, int reserved, boolean flag, int statusHeight) {
		// An id of 0, or one not found in rootView, falls back to the whole root.
		View contentView = wholeViewId == 0 ? null : rootView.findViewById(wholeViewId);
		wholeViewHelper = new WholeViewHelper(contentView == null ? rootView : contentView, null, 0, emptyView, null,
				statusHeight);
	}

	protected View setViewByStatus(int status) {
		// Requires initWholeView first, since no default helper is created here.
		return wholeViewHelper.setViewByStatus(status);
	}

	protected void startProgress() {
		// Also requires initWholeView first.
		wholeViewHelper.startProgress();
	}

	protected void endProgress() {
		if (wholeViewHelper != null) {
			wholeViewHelper.endProgress();
		}
	}

	protected TextView getEmptyTextView() {
		// Also requires initWholeView first.
		return wholeViewHelper.getEmptyTextView();
	}

	/** 在本 Fragment 的根视图里查找控件（initLayout 时已可用） */
	protected View findViewById(int id) {
		// Null before onCreateView has inflated the root.
		return rootView == null ? null : rootView.findViewById(id);
	}

	protected int getResourcesId(String name, String defType) {
		// Uses mParent, so it is only valid while the fragment is attached.
		return mParent.getResourcesId(name, defType);
	}
}
