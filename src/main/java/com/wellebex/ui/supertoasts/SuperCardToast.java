/*
 * Shows toast-like cards inside an activity's own view tree. Each card is a TextView from
 * SuperToast.createView, added to a vertical LinearLayout that is pinned to the bottom of the
 * content frame and created on first use. A static list records the cards currently shown: show
 * adds to it, and dismiss removes from it and detaches the view. onSaveState writes each listed
 * card's settings to a Bundle, so onRestoreState can rebuild and show them again on a new
 * activity. Timed cards dismiss themselves through a main-looper post, and the others only through
 * touch.
 */
package com.wellebex.ui.supertoasts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.ui.supertoasts.util.OnClickWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片式 Toast：加在 Activity 内容视图底部的容器里。
 * 非 indeterminate 的卡片 2 秒后移除；indeterminate 的卡片点击或（setSwipeToDismiss 时）横滑移除。
 * onSaveState / onRestoreState 让显示中的卡片在 Activity 重建后恢复。
 */
public class SuperCardToast implements View.OnTouchListener {

	/**
	 * Bundle key for the list of per-card bundles that onSaveState writes and onRestoreState
	 * reads.
	 */
	private static final String KEY_CARDS = "wellebex_ui_supercardtoasts";
	/**
	 * Lifetime of a non-indeterminate card, in milliseconds.
	 */
	private static final int DURATION = 2000;

	/** 显示中的卡片 */
	private static final List<SuperCardToast> sShowing = new ArrayList<SuperCardToast>();

	private final Activity mActivity;
	private final SuperToast.Type mType;
	private SuperToast.Animations mAnimations = SuperToast.Animations.FADE;
	private boolean mSwipeToDismiss;
	private CharSequence mText;
	private int mIconRes;
	private SuperToast.IconPosition mIconPosition = SuperToast.IconPosition.LEFT;
	/**
	 * Applied in show after createView, replacing the fixed size 14 set there.
	 */
	private int mTextSize = 14;
	private boolean mIndeterminate;
	private TextView mView;
	/**
	 * Raw X of the last ACTION_DOWN; raw coordinates stay stable while setTranslationX moves the
	 * view under the finger.
	 */
	private float mDownX;

	public SuperCardToast(Activity activity, SuperToast.Type type) {
		mActivity = activity;
		mType = type;
	}

	public void setAnimations(SuperToast.Animations animations) {
		mAnimations = animations;
	}

	public void setSwipeToDismiss(boolean swipeToDismiss) {
		mSwipeToDismiss = swipeToDismiss;
	}

	public void setText(CharSequence text) {
		mText = text;
	}

	public void setIcon(int iconRes, SuperToast.IconPosition position) {
		mIconRes = iconRes;
		mIconPosition = position;
	}

	/** sp */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	/** true：一直显示直到被点掉或滑走 */
	public void setIndeterminate(boolean indeterminate) {
		mIndeterminate = indeterminate;
	}

	public void show() {
		// A new view is built on every call, and mView keeps only the latest one.
		mView = SuperToast.createView(mActivity, mText, SuperToast.Background.BLACK, mIconRes, mIconPosition);
		mView.setTextSize(mTextSize);
		mView.setOnTouchListener(this);
		// The margins in the LinearLayout params space the cards apart from each other and from
		// the container edges.
		int margin = mActivity.getResources().getDimensionPixelSize(R.dimen.wellebex_ui_toast_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, margin, margin, margin);
		getContainer().addView(mView, lp);
		mView.startAnimation(SuperToast.createAnimation(mAnimations));
		sShowing.add(this);
		if (!mIndeterminate) {
			// The posted dismiss also runs if touch already removed the card; in that case list
			// removal finds nothing and the null-parent check skips the view removal.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			}, DURATION);
		}
	}

	public void dismiss() {
		// Removing the card from the list first keeps it out of any later onSaveState.
		sShowing.remove(this);
		if (mView != null && mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}

	/** 点击移除；允许横滑时跟手，滑过三分之一宽度移除，否则弹回 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mSwipeToDismiss) {
				v.setTranslationX(event.getRawX() - mDownX);
			}
			return true;
		case MotionEvent.ACTION_UP:
			float dx = Math.abs(event.getRawX() - mDownX);
			// Dismisses when swiping is off, when the finger moved less than the touch slop (a
			// tap), or when the drag passed a third of the width. E.g. on a 300 px card a 150 px
			// drag dismisses and a 60 px drag springs back.
			if (!mSwipeToDismiss || dx < ViewConfiguration.get(v.getContext()).getScaledTouchSlop() || dx > v.getWidth() / 3f) {
				dismiss();
			} else {
				v.setTranslationX(0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture only snaps the card back and never dismisses it.
			v.setTranslationX(0);
			return true;
		default:
			return false;
		}
	}

	/** 内容视图底部的卡片容器，没有就建一个 */
	private LinearLayout getContainer() {
		ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
		// Looked up by id, so all cards of one activity share a single container.
		LinearLayout container = (LinearLayout) content.findViewById(R.id.wellebex_ui_card_container);
		if (container == null) {
			container = new LinearLayout(mActivity);
			container.setId(R.id.wellebex_ui_card_container);
			container.setOrientation(LinearLayout.VERTICAL);
			// Gravity.BOTTOM in the FrameLayout params pins the container to the bottom of the
			// content frame, and WRAP_CONTENT lets it grow with each card.
			content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		return container;
	}

	/** 保存显示中的卡片 */
	public static void onSaveState(Bundle outState) {
		ArrayList<Bundle> cards = new ArrayList<Bundle>();
		for (SuperCardToast card : sShowing) {
			Bundle b = new Bundle();
			// Enums are stored by name and read back with valueOf, so renaming a constant breaks
			// restoring saved state.
			b.putString("type", card.mType.name());
			b.putString("animations", card.mAnimations.name());
			b.putCharSequence("text", card.mText);
			b.putInt("icon", card.mIconRes);
			b.putString("iconPosition", card.mIconPosition.name());
			b.putInt("textSize", card.mTextSize);
			b.putBoolean("swipe", card.mSwipeToDismiss);
			b.putBoolean("indeterminate", card.mIndeterminate);
			cards.add(b);
		}
		outState.putParcelableArrayList(KEY_CARDS, cards);
	}

	/** 在重建的 Activity 上重新显示保存的卡片；卡片没有按钮，wrappers 不用 */
	public static void onRestoreState(Bundle savedState, Activity activity, List<OnClickWrapper> wrappers) {
		// Clearing first drops the cards of the previous activity; each show below adds its card
		// back.
		sShowing.clear();
		// A null bundle, or one saved without cards, restores nothing.
		ArrayList<Bundle> cards = savedState == null ? null : savedState.<Bundle> getParcelableArrayList(KEY_CARDS);
		if (cards == null) {
			return;
		}
		for (Bundle b : cards) {
			SuperCardToast card = new SuperCardToast(activity, SuperToast.Type.valueOf(b.getString("type")));
			card.setAnimations(SuperToast.Animations.valueOf(b.getString("animations")));
			card.setText(b.getCharSequence("text"));
			card.setIcon(b.getInt("icon"), SuperToast.IconPosition.valueOf(b.getString("iconPosition")));
			card.setTextSize(b.getInt("textSize"));
			card.setSwipeToDismiss(b.getBoolean("swipe"));
			card.setIndeterminate(b.getBoolean("indeterminate"));
			// A restored timed card starts its full duration again, not the time it had left.
			card.show();
		}
	}
}
