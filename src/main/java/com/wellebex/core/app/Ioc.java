/*
 * Process-wide singleton that holds the Application, one Logger and a WellebexDb opened on first
 * use. init must run before the other members are used, because getDb hands the stored Application
 * to WellebexDb and isDebug returns false while that Application is null.
 */
package com.wellebex.core.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.wellebex.core.db.WellebexDb;

/**
 * 全局单例：持有Application、日志和数据库。
 * Application 在 onCreate 里调用 {@link #init(Application)} 之后其余部分才可用。
 */
public class Ioc {

	private static final Ioc ioc = new Ioc();

	private Application application;

	private final Logger logger = new Logger();

	private WellebexDb db;

	private Ioc() {
	}

	public static Ioc getIoc() {
		return ioc;
	}

	/** 由 Application.onCreate 调用一次 */
	public void init(Application application) {
		this.application = application;
		this.db = null;
	}

	public Application getApplication() {
		return application;
	}

	public Logger getLogger() {
		return logger;
	}

	/** 数据库在第一次使用时打开 */
	public synchronized WellebexDb getDb() {
		// getDb is synchronized, so two threads calling at once still create only one WellebexDb.
		if (db == null) {
			db = new WellebexDb(application);
		}
		return db;
	}

	/** 可调试版本（ApplicationInfo.FLAG_DEBUGGABLE） */
	public boolean isDebug() {
		return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
