/*
 * Builds a dialog entirely in code from the options a Builder collects, then routes button and
 * list clicks back to the Builder's callbacks. The constructor calls createView, which stacks
 * title, a scrollable body for content and an optional custom view, progress bar, list and button
 * bar into one vertical layout. It keeps references to the pieces callers may reach later. Clicks
 * go to onClick or onItemClick on the dialog itself, which call the callback first and then
 * dismiss when autoDismiss is on.
 */
package com.wellebex.ui.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.R;

/**
 * Material 风格对话框：标题、内容、自定义视图、列表、横向进度条和两个文字按钮。
 * 视图在构造时建好，所以 build() 之后、show() 之前就能取 getActionButton / getCustomView。
 */
public class MaterialDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final Builder mBuilder;
	/**
	 * This field and the ones below stay null unless the Builder asked for that piece; only
	 * createView assigns them.
	 */
	private View mCustomView;
	private TextView mPositiveButton;
	private TextView mNegativeButton;
	private ProgressBar mProgressBar;

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		mBuilder = builder;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createView());
		setCancelable(builder.cancelable);
		setOnDismissListener(builder.dismissListener);
		setOnCancelListener(builder.cancelListener);
	}

	/** 按钮视图（没设置该按钮文字时为 null） */
	public View getActionButton(DialogAction which) {
		// Any value other than POSITIVE, including null, returns the negative button.
		return which == DialogAction.POSITIVE ? mPositiveButton : mNegativeButton;
	}

	/** Builder.customView 填充出的视图 */
	public View getCustomView() {
		return mCustomView;
	}

	/** 用 Builder.progress 建的对话框才有进度条 */
	public void setProgress(int progress) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(progress);
		}
	}

	/** 按钮：先回调，autoDismiss 时再关闭 */
	@Override
	public void onClick(View v) {
		if (mBuilder.callback != null) {
			// Only buttons made by newButton register this listener, so any view that is not the
			// positive button is treated as the negative one.
			if (v == mPositiveButton) {
				mBuilder.callback.onPositive(this);
			} else {
				mBuilder.callback.onNegative(this);
			}
		}
		if (mBuilder.autoDismiss) {
			dismiss();
		}
	}

	/** 列表项：先回调（下标和文字），autoDismiss 时再关闭 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mBuilder.listCallback != null) {
			Object item = parent.getItemAtPosition(position);
			// Rows from the items array are CharSequences; a custom adapter whose items are
			// another type reports null text here.
			mBuilder.listCallback.onSelection(this, view, position, item instanceof CharSequence ? (CharSequence) item : null);
		}
		if (mBuilder.autoDismiss) {
			dismiss();
		}
	}

	private View createView() {
		Context ctx = getContext();
		Resources res = ctx.getResources();
		Builder b = mBuilder;
		boolean dark = b.theme == Theme.DARK;
		int pad = res.getDimensionPixelSize(R.dimen.wellebex_ui_dialog_padding);
		// Either button text alone is enough to create the bar; this flag also decides the bottom
		// padding below.
		boolean hasButtons = b.positiveText != null || b.negativeText != null;

		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(res.getColor(dark ? R.color.wellebex_ui_dialog_bg_dark : R.color.wellebex_ui_dialog_bg_light));
		// With buttons the bottom padding is dropped because the bar pads itself; without buttons
		// the bottom matches the top.
		root.setPadding(0, pad, 0, hasButtons ? 0 : pad);

		if (b.title != null) {
			TextView title = newText(ctx, b.title, 20, res.getColor(dark ? R.color.wellebex_ui_dialog_text_dark : R.color.wellebex_ui_dialog_title_light));
			title.setTypeface(Typeface.DEFAULT_BOLD);
			// Only half the padding sits under the title, so it stays close to the content: for
			// example, 24 px of padding leaves 12 px.
			title.setPadding(pad, 0, pad, pad / 2);
			root.addView(title);
		}

		// 内容和自定义视图放在可滚动的 body 里
		LinearLayout body = new LinearLayout(ctx);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(pad, 0, pad, 0);
		if (b.content != null) {
			body.addView(newText(ctx, b.content, 16, res.getColor(dark ? R.color.wellebex_ui_dialog_text_dark : R.color.wellebex_ui_dialog_content_light)));
		}
		if (b.customViewRes != 0) {
			// Inflated against body with attachToRoot false, so the layout gets LinearLayout
			// params but is not attached; the code below decides which parent receives it.
			mCustomView = LayoutInflater.from(ctx).inflate(b.customViewRes, body, false);
			if (b.wrapInScrollView) {
				body.addView(mCustomView);
			}
		}
		// The scroll wrapper is only added when there is content or a wrapped custom view, so an
		// empty body takes no space.
		if (body.getChildCount() > 0) {
			ScrollView scroll = new ScrollView(ctx);
			scroll.addView(body);
			root.addView(scroll, weighted());
		}
		// An unwrapped custom view sits below the scroll area rather than inside it, so it keeps
		// its own size and handles its own scrolling.
		if (mCustomView != null && !b.wrapInScrollView) {
			root.addView(mCustomView);
		}

		if (b.showProgress) {
			mProgressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
			mProgressBar.setIndeterminate(b.progressIndeterminate);
			mProgressBar.setMax(b.progressMax);
			// A colour of 0 leaves the platform's progress colour untouched.
			if (b.widgetColor != 0) {
				Drawable d = mProgressBar.getProgressDrawable();
				// Only the progress layer of a layered drawable is tinted, so the track keeps its
				// colour; if there is no such layer, findDrawableByLayerId yields null and nothing
				// is tinted.
				if (d instanceof LayerDrawable) {
					d = ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress);
				}
				if (d != null) {
					d.setColorFilter(b.widgetColor, PorterDuff.Mode.SRC_IN);
				}
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, pad / 2, pad, 0);
			root.addView(mProgressBar, lp);
		}

		// items takes precedence over adapter when both are set; either way the same listCallback
		// receives the clicks.
		ListAdapter adapter = b.items != null ? new ArrayAdapter<CharSequence>(ctx, android.R.layout.simple_list_item_1, b.items) : b.adapter;
		if (adapter != null) {
			ListView list = new ListView(ctx);
			// A fixed id lets callers find the list with findViewById.
			list.setId(R.id.wellebex_ui_dialog_list);
			list.setAdapter(adapter);
			list.setOnItemClickListener(this);
			root.addView(list, weighted());
		}

		if (hasButtons) {
			LinearLayout bar = new LinearLayout(ctx);
			bar.setGravity(Gravity.END);
			bar.setPadding(pad / 3, pad / 3, pad / 3, pad / 3);
			// The negative button is added first, so with END gravity it sits left of the positive
			// one; newButton adds nothing and returns null when a text is missing.
			mNegativeButton = newButton(bar, b.negativeText, b.negativeColor);
			mPositiveButton = newButton(bar, b.positiveText, b.positiveColor);
			root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return root;
	}

	/** 高度随内容，但屏幕放不下时收缩，按钮保持可见 */
	private static LinearLayout.LayoutParams weighted() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
	}

	private static TextView newText(Context ctx, CharSequence text, int sp, int color) {
		TextView tv = new TextView(ctx);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	/** 文字按钮，禁用时变灰 */
	private TextView newButton(LinearLayout bar, CharSequence text, int color) {
		if (text == null) {
			return null;
		}
		Resources res = bar.getResources();
		int pad = res.getDimensionPixelSize(R.dimen.wellebex_ui_dialog_button_padding);
		// A colour of 0 means unset and falls back to the resource colour.
		int enabled = color != 0 ? color : res.getColor(R.color.wellebex_ui_dialog_button);
		TextView button = newText(bar.getContext(), text, 14, enabled);
		button.setAllCaps(true);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setPadding(pad, pad, pad, pad);
		// A state list uses its first matching entry: the negated state_enabled entry matches
		// disabled buttons, and the empty set matches every other state.
		button.setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} },
				new int[] { res.getColor(R.color.wellebex_ui_dialog_button_disabled), enabled }));
		// The dialog itself handles the click; onClick tells the two buttons apart by identity.
		button.setOnClickListener(this);
		bar.addView(button);
		return button;
	}

	/**
	 * 链式构造；除 build()/show() 外每个方法返回 Builder。
	 */
	public static class Builder {
		private final Context context;
		/**
		 * Defaults are a light theme, cancelable and auto-dismissing; every other option stays
		 * null, false or 0 until its setter runs.
		 */
		private Theme theme = Theme.LIGHT;
		private CharSequence title;
		private CharSequence content;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private int positiveColor;
		private int negativeColor;
		private int widgetColor;
		private ButtonCallback callback;
		private boolean cancelable = true;
		private boolean autoDismiss = true;
		/**
		 * A value of 0 means no custom view; createView checks for exactly that.
		 */
		private int customViewRes;
		private boolean wrapInScrollView;
		private CharSequence[] items;
		private ListAdapter adapter;
		private ListCallback listCallback;
		private boolean showProgress;
		private boolean progressIndeterminate;
		/**
		 * Read only when progress() has set showProgress; setProgress values are measured against
		 * this maximum.
		 */
		private int progressMax;
		private DialogInterface.OnDismissListener dismissListener;
		private DialogInterface.OnCancelListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder theme(Theme theme) {
			this.theme = theme;
			return this;
		}

		/**
		 * Resource overloads resolve text through the Builder's context at call time and delegate
		 * to the CharSequence versions.
		 */
		public Builder title(int resId) {
			return title(context.getText(resId));
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(int resId) {
			return content(context.getText(resId));
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(int resId) {
			return positiveText(context.getText(resId));
		}

		public Builder positiveText(CharSequence text) {
			this.positiveText = text;
			return this;
		}

		public Builder negativeText(int resId) {
			return negativeText(context.getText(resId));
		}

		public Builder negativeText(CharSequence text) {
			this.negativeText = text;
			return this;
		}

		/** 已解析的 ARGB 颜色 */
		public Builder positiveColor(int color) {
			this.positiveColor = color;
			return this;
		}

		public Builder negativeColor(int color) {
			this.negativeColor = color;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** false：按钮或列表点击后不自动关闭 */
		public Builder autoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public Builder customView(int layoutRes, boolean wrapInScrollView) {
			this.customViewRes = layoutRes;
			this.wrapInScrollView = wrapInScrollView;
			return this;
		}

		public Builder items(CharSequence... items) {
			this.items = items;
			return this;
		}

		/**
		 * Shares its field with adapter(), so whichever of the two is called last supplies the
		 * list callback.
		 */
		public Builder itemsCallback(ListCallback callback) {
			this.listCallback = callback;
			return this;
		}

		/** callback 为 null 时由列表项自己处理点击 */
		public Builder adapter(ListAdapter adapter, ListCallback callback) {
			this.adapter = adapter;
			this.listCallback = callback;
			return this;
		}

		/** 横向进度条；showMinMax 不显示数字 */
		public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
			this.showProgress = true;
			this.progressIndeterminate = indeterminate;
			this.progressMax = max;
			return this;
		}

		/** 进度条颜色 */
		public Builder widgetColor(int color) {
			this.widgetColor = color;
			return this;
		}

		public Builder dismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public Builder cancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public MaterialDialog build() {
			// Each call constructs a new dialog, so building twice gives two independent dialogs
			// that share this Builder's settings and callbacks.
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			// Equivalent to build() followed by Dialog.show(); the shown dialog is returned so the
			// caller can keep and dismiss it.
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}

	/** 按钮回调；只重写需要的方法 */
	public static abstract class ButtonCallback {
		/**
		 * Empty bodies let a subclass override only the side it cares about.
		 */
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	/** 列表项回调：which 为下标 */
	public interface ListCallback {
		void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
	}
}
