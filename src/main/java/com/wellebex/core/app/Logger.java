/*
 * Thin wrapper over android.util.Log with one fixed tag. String.valueOf turns a null message or
 * throwable into the text "null" rather than passing null on.
 */
package com.wellebex.core.app;

import android.util.Log;

/**
 * 日志：统一写到 android.util.Log，标签固定，参数可以为空。
 */
public class Logger {

	private static final String TAG = "wellebex";

	public void e(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void i(Throwable t) {
		Log.i(TAG, String.valueOf(t), t);
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
