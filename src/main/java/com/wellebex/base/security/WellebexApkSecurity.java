/*
 * A startup self-check that looks for hook frameworks and for a debugger, and ends the process if
 * it finds either. filterIntruder asks findIntruder for a description and, when one comes back,
 * logs it and kills its own process. findIntruder runs a class probe, a stack scan and a debugger
 * test in that order, and returns on the first hit.
 */
package com.wellebex.base.security;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.wellebex.core.app.Ioc;

/**
 * 启动时的防注入检查：进程里加载了 Hook 框架（Xposed、Substrate），
 * 或者不可调试的版本上连着调试器时，记日志后结束进程。
 */
public class WellebexApkSecurity {

	/** Hook 框架的类：能从应用的类加载器里找到，说明框架已注入本进程 */
	private static final String[] HOOK_CLASSES = { "de.robv.android.xposed.XposedBridge", "com.saurik.substrate.MS$2" };

	/** Hook 框架的包：出现在当前调用栈里，说明启动流程经过了框架 */
	private static final String[] HOOK_PACKAGES = { "de.robv.android.xposed.", "com.saurik.substrate." };

	private final Application application;

	public WellebexApkSecurity(Application application) {
		this.application = application;
	}

	/** 发现入侵时结束进程 */
	public void filterIntruder() {
		String intruder = findIntruder();
		if (intruder != null) {
			Ioc.getIoc().getLogger().e("intruder found: " + intruder + ", stop the app");
			// Killing its own pid ends the app at once, without further lifecycle callbacks.
			Process.killProcess(Process.myPid());
		}
	}

	/** 入侵说明，没有入侵时返回 null */
	private String findIntruder() {
		for (String name : HOOK_CLASSES) {
			try {
				// initialize false loads the class without running static initializers.
				// ClassNotFoundException means the class is absent, and the loop moves on.
				Class.forName(name, false, application.getClassLoader());
				return "class " + name;
			} catch (ClassNotFoundException e) {
			}
		}
		// A fresh Throwable captures the current call stack, so each frame's class name can be
		// checked against the prefixes.
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			for (String pkg : HOOK_PACKAGES) {
				if (frame.getClassName().startsWith(pkg)) {
					return "stack frame " + frame.getClassName();
				}
			}
		}
		// Release builds lack FLAG_DEBUGGABLE, so a connected debugger counts as an intrusion only
		// on those builds.
		boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if (!debuggable && Debug.isDebuggerConnected()) {
			return "debugger on a release build";
		}
		return null;
	}
}
