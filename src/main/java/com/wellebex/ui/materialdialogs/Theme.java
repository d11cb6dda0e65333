/*
 * Selects dialog colours; only DARK differs, everything else is light.
 */
package com.wellebex.ui.materialdialogs;

/**
 * 对话框配色：浅色或深色背景。
 */
public enum Theme {
	LIGHT, DARK
}
