/*
 * Walks the target's class chain from its runtime class up to, but not including, stopClass. For
 * each @InjectView field it resolves an id resource named like the field, finds that view under
 * root and assigns it by reflection.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.view.View;

import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;

import java.lang.reflect.Field;

/**
 * 按字段名注入 @InjectView 控件：字段名就是 view id 的名字。
 */
public class InjectViewUtil {

	/**
	 * @param target 持有字段的对象（Activity 或 Fragment）
	 * @param stopClass 查找到这个类为止（不含），子类与中间父类的字段都会注入
	 * @param root 在其中查找控件
	 */
	public static void inject(Object target, Class<?> stopClass, View root, Context context) {
		// If stopClass is not an ancestor, the loop runs past Object and stops at null.
		for (Class<?> clazz = target.getClass(); clazz != null && clazz != stopClass; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (!field.isAnnotationPresent(InjectView.class)) {
					continue;
				}
				// Ids resolve against the context's package, and 0 means there is no such id.
				int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				View view = id == 0 ? null : root.findViewById(id);
				// A missing id or view leaves the field untouched instead of failing.
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// A field whose type does not fit the view makes Field.set throw
					// IllegalArgumentException, which is logged and skipped.
					field.set(target, view);
				} catch (Exception e) {
					Ioc.getIoc().getLogger().e(e);
				}
			}
		}
	}
}
