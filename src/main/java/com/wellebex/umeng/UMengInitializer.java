package com.wellebex.umeng;

import android.app.Application;

/**
 * 分享（友盟）初始化，应用启动时调用一次。
 * 友盟分享 SDK 不在本构建中（没有可用的发布包），没有 SDK 的平台密钥、回调要设置；
 * 应用自己这一侧也没有需要在启动时准备的内容，所以这里什么也不做。
 */
public final class UMengInitializer {

	private UMengInitializer() {
	}

	/**
	 * 空方法，重复调用也没有影响。
	 */
	public static void initialize(Application application) {
	}
}
