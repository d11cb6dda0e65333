/*
 * TextWatcher that strips emoji code points from the edited text in place, after each change.
 */
package com.wellebex.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 去掉输入（含 setText）中的表情符号；在原文上删除，光标随之保持
 */
public class EmojiTextWatcher implements TextWatcher {

	private final EditText target;

	/** 自己删除时引起的回调不再处理 */
	private boolean editing;

	public EmojiTextWatcher(EditText target) {
		this.target = target;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting from s fires afterTextChanged again; this flag makes that nested call return at
		// once.
		if (editing) {
			return;
		}
		editing = true;
		// 从后往前删，前面的下标不受影响
		for (int i = s.length(); i > 0;) {
			// Steps back by whole code points, so a surrogate pair such as U+1F600 (two chars) is
			// tested and removed as one unit.
			int cp = Character.codePointBefore(s, i);
			int n = Character.charCount(cp);
			if (isEmoji(cp)) {
				s.delete(i - n, i);
			}
			i -= n;
		}
		editing = false;
	}

	/** 补充平面的表情、符号与象形文字，杂项符号与装饰符号，变体选择符与零宽连接符 */
	private static boolean isEmoji(int cp) {
		return cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D;
	}
}
