/*
 * Keeps one shared record of open activities, in the order their tags were first registered, and
 * of service actions that were started. Its purpose is to let exit finish every registered
 * activity and stop every recorded service. Neither only nor exit removes activity entries itself:
 * a finished activity stays in the map until removeActivity is called for its tag. Every method
 * synchronizes on the single instance.
 */
package com.wellebex.core.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.wellebex.core.app.Ioc;

/**
 * 界面栈管理：记录打开的界面（按打开顺序）和启动过的服务，用于退出和清栈
 */
public class ActivityManager {

	private static final ActivityManager activityManager = new ActivityManager();

	/**
	 * Keyed by tag. Putting an existing tag replaces the activity but keeps that tag's original
	 * place in iteration order.
	 */
	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	private final Set<String> services = new LinkedHashSet<String>();

	private ActivityManager() {
	}

	public static ActivityManager getActivityManager() {
		return activityManager;
	}

	/** 界面 onCreate 时登记 */
	public synchronized void putActivity(String tag, Activity activity) {
		activities.put(tag, activity);
	}

	/** 界面 onDestroy 时移除 */
	public synchronized void removeActivity(String tag) {
		activities.remove(tag);
	}

	/** 记录启动过的服务 action，exit 时停止 */
	public synchronized void putService(String action) {
		services.add(action);
	}

	/** 只保留名字（完整类名或简单类名）在列表中的界面，其余全部关闭；关闭的界面在 onDestroy 时移除 */
	public synchronized void only(String... activityNames) {
		List<String> names = Arrays.asList(activityNames);
		// Loops over a copy, so a removeActivity call on this thread during finish (the lock is
		// reentrant) cannot change the map mid-iteration. For example, only("MainActivity") keeps
		// any activity whose full or simple class name is MainActivity.
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			if (!names.contains(activity.getClass().getName()) && !names.contains(activity.getClass().getSimpleName())) {
				activity.finish();
			}
		}
	}

	/** 是否有名为 activityName（完整类名或简单类名）且未关闭的界面 */
	public synchronized boolean isActivityExist(String activityName) {
		for (Activity activity : activities.values()) {
			// Finishing activities are skipped because they stay registered until removeActivity
			// runs for them.
			if (!activity.isFinishing()
					&& (activity.getClass().getName().equals(activityName) || activity.getClass().getSimpleName().equals(activityName))) {
				return true;
			}
		}
		return false;
	}

	/** 退出：关闭所有界面，停止记录的服务（不杀进程） */
	public synchronized void exit() {
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			activity.finish();
		}
		Application app = Ioc.getIoc().getApplication();
		for (String action : services) {
			// setPackage limits the intent to this app's package; Android rejects implicit service
			// intents from Lollipop on.
			app.stopService(new Intent(action).setPackage(app.getPackageName()));
		}
		// After clearing, a second exit stops no services again; activities are not cleared here
		// because they leave through removeActivity.
		services.clear();
	}
}
