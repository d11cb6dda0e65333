/*
 * Exposes the system display metrics for pixel sizes and density.
 */
package com.wellebex.core.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class PixValue {

	/**
	 * Read once when the class loads; Handler_System.dip2px uses its density.
	 */
	public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();

	public static int width() {
		return m.widthPixels;
	}

	public static int height() {
		return m.heightPixels;
	}
}
