/*
 * Adds nothing to PinnedHeaderListView; the three constructors pass straight through, so click
 * mapping comes from the superclass and any index behaviour from ListView settings.
 */
package com.wellebex.ui.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带索引的分组列表：索引用 ListView 的快速滚动（setFastScrollEnabled），字母由适配器的 SectionIndexer 提供
 */
public class PinnedHeaderAndIndexListView extends PinnedHeaderListView {

	public PinnedHeaderAndIndexListView(Context context) {
		super(context);
	}

	public PinnedHeaderAndIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderAndIndexListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
