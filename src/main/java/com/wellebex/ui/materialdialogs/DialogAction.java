/*
 * Names the two buttons; getActionButton maps each to its view.
 */
package com.wellebex.ui.materialdialogs;

/**
 * 对话框按钮：确定、取消。
 */
public enum DialogAction {
	POSITIVE, NEGATIVE
}
