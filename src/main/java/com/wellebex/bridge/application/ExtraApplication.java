/*
 * Runs the app's one-time startup work when handed the Application: it reads the IM manager class
 * name from a string resource, initializes that manager, then the Baidu map SDK and UMeng, and
 * finally runs the APK security check.
 */
package com.wellebex.bridge.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.wellebex.R;
import com.wellebex.abs.manager.IMManager;
import com.wellebex.base.security.WellebexApkSecurity;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.umeng.UMengInitializer;

public class ExtraApplication implements IApplicationInitListener{

	@Override
	public void initApplication(Application application) {
		// The name is stored before getInstance() runs, so that call can already see it.
		IMManager.subClassName = application.getString(R.string.wellebex_app_im_manager);
		IMManager.getInstance().init(application.getApplicationContext());
		SDKInitializer.initialize(application);
		UMengInitializer.initialize(application);
		new WellebexApkSecurity(application).filterIntruder();
	}

}
