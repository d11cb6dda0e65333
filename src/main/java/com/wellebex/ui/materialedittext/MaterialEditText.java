/*
 * An EditText subclass with no added behaviour: each of the three constructors passes its
 * arguments straight to EditText, so appearance comes entirely from the layout.
 */
package com.wellebex.ui.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Material 风格输入框（样式由布局设置）
 */
public class MaterialEditText extends EditText {

	public MaterialEditText(Context context) {
		super(context);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
