/*
 * Builds SuperToast messages. The two short overloads drop resource id 0 and blank text, then call
 * the full overload with a fade animation, no icon, a black background and a 2000 ms duration.
 */
package com.wellebex.base.util;

import android.content.Context;

import com.wellebex.ui.supertoasts.SuperToast;

/**
 * App 样式的 Toast（SuperToast）。ctx 可以是 ApplicationContext。
 */
public class ToastUtil {

	/**
	 * Default duration in milliseconds for the short overloads.
	 */
	private static final int DURATION = 2000;

	/** resId 为 0 时不显示 */
	public static void showCustomToast(Context ctx, int resId) {
		if (resId != 0) {
			showCustomToast(ctx, ctx.getString(resId));
		}
	}

	/** 空或空白文字不显示 */
	public static void showCustomToast(Context ctx, String text) {
		// Whitespace-only text such as "  " is dropped.
		if (text != null && text.trim().length() > 0) {
			showCustomToast(ctx, text, SuperToast.Animations.FADE, -1, SuperToast.Background.BLACK, DURATION, null);
		}
	}

	/**
	 * @param iconRes    图标，-1 为无
	 * @param background 如 SuperToast.Background.BLACK
	 * @param durationMs 显示时长（毫秒），到时关闭并回调 listener
	 */
	public static void showCustomToast(Context ctx, String text, SuperToast.Animations anim, int iconRes, int background, int durationMs,
			SuperToast.OnDismissListener listener) {
		// A new toast is built on every call; nothing here cancels an earlier one that is still
		// showing.
		SuperToast toast = new SuperToast(ctx);
		toast.setText(text);
		toast.setAnimations(anim);
		toast.setIcon(iconRes, SuperToast.IconPosition.LEFT);
		toast.setBackground(background);
		toast.setDuration(durationMs);
		// listener may be null, as the short overloads pass it.
		toast.setOnDismissListener(listener);
		toast.show();
	}
}
