/*
 * Holds a single lazily created, process-wide pair of banner flags, handed out through a
 * synchronized getter.
 */
package com.wellebex.ui.loopviewpager;

/**
 * 循环Banner的共享状态：isRun 是否自动翻页（页面可见时），isDown 手指是否按在Banner上
 */
public class LoopPagerObject {

	private static LoopPagerObject instance;

	public boolean isRun;

	public boolean isDown;

	public static synchronized LoopPagerObject getIntance() {
		if (instance == null) {
			instance = new LoopPagerObject();
		}
		return instance;
	}
}
