/*
 * Lazily creates one process-wide IMManager. The first getInstance call builds the class named by
 * subClassName through its no-arg constructor. It falls back to a plain IMManager when the name is
 * blank, the class fails to load or the object is not an IMManager. Later changes to subClassName
 * have no effect once an instance exists.
 */
package com.wellebex.abs.manager;

import android.content.Context;

import com.wellebex.core.app.Ioc;

/**
 * 即时通讯管理基类：实现类名由 {@link #subClassName} 指定（在第一次 getInstance 之前赋值），
 * 找不到或不是 IMManager 时用本类（什么也不做）。
 */
public class IMManager {

	public static String subClassName;

	private static IMManager instance;

	public static synchronized IMManager getInstance() {
		if (instance == null) {
			if (subClassName != null && subClassName.trim().length() > 0) {
				try {
					Object o = Class.forName(subClassName.trim()).getDeclaredConstructor().newInstance();
					if (o instanceof IMManager) {
						instance = (IMManager) o;
					}
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}
			}
			// Every failure above ends here, so getInstance never returns null.
			if (instance == null) {
				instance = new IMManager();
			}
		}
		return instance;
	}

	/** 应用启动时调用，子类覆盖 */
	public void init(Context context) {
	}
}
