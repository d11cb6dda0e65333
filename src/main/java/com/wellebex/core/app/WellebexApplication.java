package com.wellebex.core.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellebex.bridge.application.ExtraApplication;

/**
 * 应用入口：初始化 Ioc（应用、日志），图片加载器（内存 + 磁盘缓存）和数据库，
 * 再执行 {@link ExtraApplication} 的启动步骤（IM、地图、分享、安全检查）。
 */
public class WellebexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Ioc.init runs first because getDb, called two lines later, builds the database from the
		// Application it stores.
		Ioc.getIoc().init(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// Sets up the global image loader so that every display caches in memory and on disk
		// unless a call overrides it.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
		// Opens the database here during startup instead of on its first use.
		Ioc.getIoc().getDb();
		new ExtraApplication().initApplication(this);
	}
}
