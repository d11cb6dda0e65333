/*
 * Builds a styled TextView (background, white text, optional compound icon) and shows it as the
 * custom view of a platform Toast, starting an entry animation on it. Only one toast is tracked at
 * a time, and showing a new one cancels the previous one. The platform duration is only short or
 * long, so a main-looper timer set to the requested milliseconds cancels the toast and fires the
 * dismiss listener. The static createView and createAnimation are shared with SuperCardToast.
 */
package com.wellebex.ui.supertoasts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.R;

/**
 * 自定义 Toast：文字、背景、图标、时长和进场动画；时长到了关闭并回调 OnDismissListener。
 * 只需要 Context（可以是 ApplicationContext），在主线程调用。
 */
public class SuperToast {

	/**
	 * Entry animation picked in createAnimation; FADE is also the fallback for any value without
	 * its own case.
	 */
	public enum Animations {
		FADE, FLYIN, SCALE, POPUP
	}

	/**
	 * Stored by name in SuperCardToast's saved state.
	 */
	public enum Type {
		STANDARD, PROGRESS, PROGRESS_HORIZONTAL, BUTTON
	}

	/**
	 * Which side of the text createView places the icon on.
	 */
	public enum IconPosition {
		LEFT, RIGHT, TOP, BOTTOM
	}

	/** 背景 drawable */
	public static class Background {
		public static final int BLACK = R.drawable.wellebex_ui_toast_bg_black;
	}

	/** 图标 drawable */
	public static class Icon {
		public static class Dark {
			public static final int INFO = R.drawable.wellebex_ui_ic_info_dark;
		}
	}

	public interface OnDismissListener {
		void onDismiss(View view);
	}

	public interface OnClickListener {
		void onClick(View view, Parcelable token);
	}

	/** 正在显示的 Toast；新的显示时先撤掉它，免得系统排队推迟新 Toast */
	private static Toast sShowing;

	private final Context mContext;
	private CharSequence mText;
	private int mIconRes;
	private IconPosition mIconPosition = IconPosition.LEFT;
	private int mBackground = Background.BLACK;
	/**
	 * Milliseconds; also the delay before the toast is cancelled and the dismiss listener runs.
	 */
	private int mDuration = 2000;
	private Animations mAnimations = Animations.FADE;
	private OnDismissListener mOnDismissListener;

	public SuperToast(Context context) {
		mContext = context;
	}

	public void setText(CharSequence text) {
		mText = text;
	}

	/** iconRes 为 0 表示无图标 */
	public void setIcon(int iconRes, IconPosition position) {
		mIconRes = iconRes;
		mIconPosition = position;
	}

	public void setBackground(int background) {
		mBackground = background;
	}

	/** 毫秒 */
	public void setDuration(int duration) {
		mDuration = duration;
	}

	public void setAnimations(Animations animations) {
		mAnimations = animations;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	public void show() {
		final TextView view = createView(mContext, mText, mBackground, mIconRes, mIconPosition);
		view.startAnimation(createAnimation(mAnimations));
		final Toast toast = new Toast(mContext.getApplicationContext());
		toast.setView(view);
		// LENGTH_LONG is requested only above 2000 ms. The delayed cancel below decides when a
		// shorter time ends; e.g. 1500 ms uses LENGTH_SHORT and is cancelled after 1.5 s.
		toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (sShowing != null) {
			sShowing.cancel();
		}
		sShowing = toast;
		toast.show();
		// The timer always cancels this toast. It clears sShowing only if no newer toast has
		// replaced it, so a late timer does not lose track of the current toast.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
				if (sShowing == toast) {
					sShowing = null;
				}
				if (mOnDismissListener != null) {
					mOnDismissListener.onDismiss(view);
				}
			}
		}, mDuration);
	}

	/** Toast 和卡片共用的视图：带背景和图标的白字 TextView */
	static TextView createView(Context context, CharSequence text, int background, int iconRes, IconPosition position) {
		int pad = context.getResources().getDimensionPixelSize(R.dimen.wellebex_ui_toast_padding);
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(14);
		view.setTextColor(context.getResources().getColor(R.color.wellebex_ui_toast_text));
		view.setBackgroundResource(background);
		view.setPadding(pad, pad, pad, pad);
		view.setCompoundDrawablePadding(pad);
		// Only positive resource ids add an icon; 0 means none.
		if (iconRes > 0) {
			// Exactly one of the four drawable slots gets the icon, chosen by position.
			view.setCompoundDrawablesWithIntrinsicBounds(position == IconPosition.LEFT ? iconRes : 0, position == IconPosition.TOP ? iconRes : 0,
					position == IconPosition.RIGHT ? iconRes : 0, position == IconPosition.BOTTOM ? iconRes : 0);
		}
		return view;
	}

	/** 进场动画 */
	static Animation createAnimation(Animations animations) {
		Animation anim;
		switch (animations) {
		case FLYIN:
			// Slides in from one full width to the left.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			break;
		case SCALE:
			// Grows from 80% around the centre.
			anim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			break;
		case POPUP:
			// Rises from one full height below.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			break;
		default:
			anim = new AlphaAnimation(0f, 1f);
			break;
		}
		// All entry animations last 250 ms.
		anim.setDuration(250);
		return anim;
	}
}
