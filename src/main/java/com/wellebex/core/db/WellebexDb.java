package com.wellebex.core.db;

import android.content.Context;

/** SQLite ORM behind Ioc.getIoc().getDb() (skeleton; filled in by the ORM work). */
public class WellebexDb {
	public WellebexDb(Context context) {
	}
}
