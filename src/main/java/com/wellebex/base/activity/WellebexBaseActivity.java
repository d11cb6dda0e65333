/*
 * The base activity that screens extend. onCreate registers the activity under its tag and, in
 * translucent mode, records statusBarHeight. That height is shared state: setToolBar,
 * setNoToolbar, getToolBarHeight and initWholeView use it to push bars below the status bar and to
 * offset the state overlay. The back key, onBackPressed and the toolbar arrow all go through one
 * private backAway switch driven by backAwayMode. Navigation helpers copy a BaseJSONObject into
 * Intent extras and check that some activity resolves before starting it. The state-view and
 * dialog helpers wrap WholeViewHelper and a ProgressDialog that is built on first use.
 */
package com.wellebex.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.InjectViewUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.util.WholeViewHelper;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.manager.ActivityManager;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 所有页面的基类：布局与控件注入、标题栏、返回方式、页面跳转与传参、页面内状态视图、进度对话框。
 * <p>
 * onCreate 的顺序：登记到 ActivityManager、透明状态栏、setContentView(getLayoutId())、注入 @InjectView 字段、
 * initLayout()；页面重建时再调用 handleBundle(savedInstanceState)。
 */
public abstract class WellebexBaseActivity extends FragmentActivity {

	/**
	 * Re-exported so subclasses can pass WholeViewHelper's status codes to setViewByStatus without
	 * importing the helper.
	 */
	protected static final int SUCCESS_VIEW = WholeViewHelper.SUCCESS_VIEW;
	protected static final int EMPTY_VIEW = WholeViewHelper.EMPTY_VIEW;
	protected static final int FAIL_VIEW = WholeViewHelper.FAIL_VIEW;

	/** 两次返回退出的间隔 */
	private static final long DOUBLE_BACK_INTERVAL = 2000;

	/** 透明状态栏时状态栏的高度，否则为 0 */
	protected int statusBarHeight;

	/** 标题栏里的标题 */
	protected TextView toolBarTitleView;

	/**
	 * Remembered by setToolBar so that initWholeView can tell whether a visible bar sits over the
	 * page.
	 */
	private Toolbar toolBar;

	/**
	 * Defaults to Click, so back simply finishes the page unless a subclass calls setBackAwayMode.
	 */
	private BackAwayContants backAwayMode = BackAwayContants.Click;

	/**
	 * Time of the previous back press in Double mode. It starts at 0, so the first press always
	 * shows the hint instead of exiting.
	 */
	private long lastBackTime;

	/**
	 * Created on the first showProgressDialog call and reused afterwards.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Null until initWholeView runs; setViewByStatus and startProgress build a whole-page default
	 * on demand.
	 */
	private WholeViewHelper wholeViewHelper;

	/**
	 * Captured once so that onDestroy removes the entry under the same key it was stored with.
	 */
	private String tag;

	/**
	 * The layout resource handed to setContentView before fields are injected.
	 */
	protected abstract int getLayoutId();

	protected abstract void initLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tag = getTag();
		ActivityManager.getActivityManager().putActivity(tag, this);
		statusBarHeight = 0;
		// The translucent flag exists from KITKAT on. On older versions statusBarHeight stays 0,
		// and every inset helper then does nothing.
		if (isTransparentMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Looks up the platform's own status bar dimension. getIdentifier returns 0 when it is
			// missing, and the app's own dimen is used instead.
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId)
					: getResources().getDimensionPixelSize(R.dimen.wellebex_app_status_height);
		}
		setContentView(getLayoutId());
		// With WellebexBaseActivity as the stop class, annotated fields at every subclass level
		// are filled, searched from the decor view.
		InjectViewUtil.inject(this, WellebexBaseActivity.class, getWindow().getDecorView(), this);
		initLayout();
		// Only runs on recreation. It comes after initLayout, so views exist when saved state is
		// applied.
		if (savedInstanceState != null) {
			handleBundle(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed first so it is not left attached to a window that is going away.
		cancelProgressDialog();
		ActivityManager.getActivityManager().removeActivity(tag);
		super.onDestroy();
	}

	/** 页面重建时恢复 onSaveInstanceState 保存的数据，在 initLayout 之后调用 */
	protected void initBundle(Bundle savedInstanceState) {
	}

	/**
	 * Either this raw entry point or just initBundle can be overridden.
	 */
	protected void handleBundle(Bundle savedInstanceState) {
		initBundle(savedInstanceState);
	}

	/** 返回方式为 Confirm 时的返回处理 */
	protected void backConfirmEvent() {
		// By default Confirm behaves like Click; subclasses override this to change it.
		finish();
	}

	/** 用户取消进度对话框 */
	protected void dialogCancelEvent(Context context) {
	}

	/** 是否透明状态栏 */
	protected boolean isTransparentMode() {
		// A subclass returning false keeps statusBarHeight at 0, so no bar is padded or enlarged.
		return true;
	}

	/** 在 ActivityManager 里登记所用的标识 */
	protected String getTag() {
		// The class name by default, so two live instances of the same activity use the same key.
		return getClass().getName();
	}

	// ------------------------------------------------------------ 标题栏

	protected void setToolBar(Toolbar toolbar) {
		// Uses the library's default back arrow.
		setToolBar(toolbar, R.drawable.wellebex_app_toolbar_back);
	}

	protected void setToolBar(Toolbar toolbar, int navigationIconRes) {
		this.toolBar = toolbar;
		// The title view is created once per toolbar. Another call with the same toolbar reuses
		// it, while a different toolbar gets a new one.
		if (toolBarTitleView == null || toolBarTitleView.getParent() != toolbar) {
			toolBarTitleView = new TextView(this);
			toolBarTitleView.setSingleLine(true);
			toolBarTitleView.setGravity(Gravity.CENTER_VERTICAL);
			// The size is in sp, the TextView default unit.
			toolBarTitleView.setTextSize(18);
			toolBarTitleView.setTextColor(getResources().getColor(R.color.wellebex_app_color_title_primary));
			toolbar.addView(toolBarTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Starts with the activity title; the setTitle overrides keep it in sync later.
		toolBarTitleView.setText(getTitle());
		// Minimize mode removes both the arrow and its listener, so only the hardware back key
		// reaches backAway.
		if (backAwayMode == BackAwayContants.Minimize) {
			toolbar.setNavigationIcon(null);
			toolbar.setNavigationOnClickListener(null);
		} else {
			toolbar.setNavigationIcon(navigationIconRes);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Takes the same path as the hardware back key, so backAwayMode also governs
					// the arrow.
					backAway();
				}
			});
		}
		// The inset is added on every call, so a given bar should be set up only once.
		insetStatusBar(toolbar);
	}

	/** 不使用基类管理的标题栏，只让 barView 避开状态栏 */
	protected void setNoToolbar(View barView) {
		insetStatusBar(barView);
	}

	private void insetStatusBar(View barView) {
		// Nothing to do without a translucent status bar or without a view.
		if (statusBarHeight == 0 || barView == null) {
			return;
		}
		// Top padding grows by the status bar height, so the content sits below it. For example,
		// padding 8 with a 24 px status bar becomes 32.
		barView.setPadding(barView.getPaddingLeft(), barView.getPaddingTop() + statusBarHeight, barView.getPaddingRight(),
				barView.getPaddingBottom());
		ViewGroup.LayoutParams params = barView.getLayoutParams();
		// Only a fixed positive height is grown; WRAP_CONTENT, MATCH_PARENT and 0 are left alone.
		// For example, 56 becomes 80 with a 24 px bar.
		if (params != null && params.height > 0) {
			params.height += statusBarHeight;
			barView.setLayoutParams(params);
		}
	}

	public TextView getTitleView() {
		return toolBarTitleView;
	}

	@Override
	public void setTitle(CharSequence title) {
		// super stores the title so getTitle returns it; the bar's text is also updated once the
		// bar exists.
		super.setTitle(title);
		if (toolBarTitleView != null) {
			toolBarTitleView.setText(title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Goes through the CharSequence overload so the bar text updates as well.
		setTitle(getText(titleId));
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	/** 盖在内容上的标题栏的高度（含状态栏） */
	public int getToolBarHeight() {
		// For example, a 48 px toolbar dimen with a 24 px status bar gives 72, and without
		// translucency just 48.
		return getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height) + statusBarHeight;
	}

	// ------------------------------------------------------------ 返回

	protected void setBackAwayMode(BackAwayContants mode) {
		this.backAwayMode = mode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event counts. Repeats from a held key fall through to super, so a
		// long press does not fire backAway more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backAway();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Sends any direct onBackPressed call through the same mode switch.
		backAway();
	}

	private void backAway() {
		// Click, and any mode without its own case, falls to the default and finishes the page.
		switch (backAwayMode) {
		case Confirm:
			backConfirmEvent();
			break;
		case Minimize:
			moveTaskToBack(true);
			break;
		case Double:
			// Example: a first press at 10000 stores that time and shows the hint. A second press
			// at 11500 is 1500 ms later, under 2000, so the app exits. A second press at 12500 is
			// not, and becomes the new first press.
			long now = System.currentTimeMillis();
			if (now - lastBackTime < DOUBLE_BACK_INTERVAL) {
				ActivityManager.getActivityManager().exit();
			} else {
				lastBackTime = now;
				ToastUtil.showCustomToast(this, R.string.wellebex_app_double_back_exit);
			}
			break;
		default:
			finish();
			break;
		}
	}

	// ------------------------------------------------------------ 页面跳转

	public void openNewActivity(String action) {
		openNewActivity(action, null);
	}

	public void openNewActivity(String action, BaseJSONObject params) {
		// -1 means no result is expected; startIntent uses startActivity for any negative code.
		startIntent(buildIntent(new Intent(action), params), -1);
	}

	public void openNewActivity(Class<?> cls, BaseJSONObject params) {
		// An explicit component, so buildIntent leaves the package unset.
		startIntent(buildIntent(new Intent(this, cls), params), -1);
	}

	public void openNewActivityForResult(String action, int requestCode) {
		openNewActivityForResult(action, requestCode, null);
	}

	public void openNewActivityForResult(String action, int requestCode, BaseJSONObject params) {
		startIntent(buildIntent(new Intent(action), params), requestCode);
	}

	public void openLoginActivity() {
		openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_V1.val());
	}

	public void openLoginActivity(BaseJSONObject params) {
		openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_V1.val(), params);
	}

	public void openLoginActivityForResult(int requestCode) {
		openNewActivityForResult(UserCenterActionContants.ACTION_USER_LOGIN_V1.val(), requestCode);
	}

	public void openLoginActivityForResult(BaseJSONObject params, int requestCode) {
		openNewActivityForResult(UserCenterActionContants.ACTION_USER_LOGIN_V1.val(), requestCode, params);
	}

	public void openHomeActivity() {
		// CLEAR_TOP with SINGLE_TOP brings back an existing home instance and closes the pages
		// above it, instead of stacking a new one.
		Intent intent = buildIntent(new Intent(MainActionContants.ACTION_MAIN_MAIN_V1.val()), null);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startIntent(intent, -1);
	}

	/** 参数按值的实际类型放进 extras：String、int、long、double、boolean、float，其余类型用 toString() */
	private Intent buildIntent(Intent intent, BaseJSONObject params) {
		// Implicit intents are pinned to this app's package, so an action string only resolves to
		// this app's own activities.
		if (intent.getComponent() == null) {
			intent.setPackage(getPackageName());
		}
		if (params == null) {
			return intent;
		}
		Iterator<String> keys = params.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// opt never throws. Null and JSON null entries are skipped, so a key set through
			// BaseJSONObject.put(key, null) adds no extra.
			Object value = params.opt(key);
			if (value == null || value == JSONObject.NULL) {
				continue;
			}
			// Types are tested in this order, and each known type keeps its value type in the
			// extras.
			if (value instanceof String) {
				intent.putExtra(key, (String) value);
			} else if (value instanceof Integer) {
				intent.putExtra(key, (Integer) value);
			} else if (value instanceof Long) {
				intent.putExtra(key, (Long) value);
			} else if (value instanceof Double) {
				intent.putExtra(key, (Double) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(key, (Boolean) value);
			} else if (value instanceof Float) {
				intent.putExtra(key, (Float) value);
			} else {
				// Any other type, such as a nested JSONObject or JSONArray, arrives as its JSON
				// text.
				intent.putExtra(key, value.toString());
			}
		}
		return intent;
	}

	/** 没有页面能打开这个 action 时提示用户，不崩溃 */
	private void startIntent(Intent intent, int requestCode) {
		// resolveActivity returns null when nothing matches; startActivity would otherwise throw
		// ActivityNotFoundException.
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			Ioc.getIoc().getLogger().e("no activity for " + intent);
			ToastUtil.showCustomToast(this, R.string.wellebex_app_action_not_found);
			return;
		}
		// A code of 0 or more means a result is expected back in onActivityResult.
		if (requestCode >= 0) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	public int getResourcesId(String name, String defType) {
		// Returns 0 when this package has no resource of that name and type.
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	// ------------------------------------------------------------ 页面内状态视图

	protected void initWholeView() {
		// 0 means cover the whole page, with no custom empty view or text, at full height.
		initWholeView(0, null, 0, null, 0, false, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId) {
		initWholeView(wholeViewId, null, 0, null, 0, false, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, View emptyView) {
		initWholeView(wholeViewId, emptyView, 0, null, 0, false, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, View emptyView, int reserved, boolean flag) {
		initWholeView(wholeViewId, emptyView, reserved, null, 0, flag, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void initWholeView(int wholeViewId, int emptyTextRes, boolean flag) {
		initWholeView(wholeViewId, null, 0, getString(emptyTextRes), 0, flag, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * @param wholeViewId 被状态视图替换的内容视图；0 表示整个页面（标题栏除外）
	 * @param emptyView 自定义空视图，可为空
	 * @param emptyText 空视图文字，可为空
	 * @param statusHeight 状态视图的高度（px 或 LayoutParams 常量）
	 */
	protected void initWholeView(int wholeViewId, View emptyView, int reserved, String emptyText, int reserved2,
			boolean flag, int statusHeight) {
		// An id of 0 and an id that is not found both fall back to the whole page.
		View contentView = wholeViewId == 0 ? null : findViewById(wholeViewId);
		if (contentView == null) {
			// The first child of android.R.id.content is the root of the layout set by
			// setContentView.
			contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			// A bar counts only if setToolBar ran and the bar is visible. The helper then gets the
			// bar and its full height including the status bar, for example 48 + 24 = 72 px.
			boolean hasToolBar = toolBar != null && toolBar.getVisibility() == View.VISIBLE;
			wholeViewHelper = new WholeViewHelper(contentView, hasToolBar ? toolBar : null,
					hasToolBar ? getToolBarHeight() : 0, emptyView, emptyText, statusHeight);
		} else {
			// A specific content view gets no toolbar and no offset.
			wholeViewHelper = new WholeViewHelper(contentView, null, 0, emptyView, emptyText, statusHeight);
		}
	}

	protected View setViewByStatus(int status) {
		// Builds the whole-page default on first use, so an explicit initWholeView is only needed
		// for custom settings.
		if (wholeViewHelper == null) {
			initWholeView();
		}
		return wholeViewHelper.setViewByStatus(status);
	}

	protected void startProgress() {
		if (wholeViewHelper == null) {
			initWholeView();
		}
		wholeViewHelper.startProgress();
	}

	protected void endProgress() {
		// No helper means nothing was started, so ending does nothing.
		if (wholeViewHelper != null) {
			wholeViewHelper.endProgress();
		}
	}

	// ------------------------------------------------------------ 进度对话框

	public void showProgressDialog(final Context context) {
		// Built once; back can cancel it, but a touch outside cannot.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.wellebex_app_loading));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// The listener is replaced on every call, so the context from the latest call is the one
		// passed to dialogCancelEvent.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialogCancelEvent(context);
			}
		});
		// Skips showing when the dialog is already visible or the activity is finishing; showing a
		// dialog on a finishing activity can fail with a bad window token.
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public void cancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public boolean isProgressDialogShow() {
		return progressDialog != null && progressDialog.isShowing();
	}
}
