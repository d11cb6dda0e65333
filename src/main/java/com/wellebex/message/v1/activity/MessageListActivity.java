/*
 * Opens one contact's message list. It reads a contact id, a title and a fragment class name from
 * the Intent. It then marks that contact's messages through NotificationManager.updateMsgStatus,
 * passing the user id only when the user is really logged in and null otherwise. Finally it
 * creates the named fragment by reflection and adds it to the container, passing the contact id in
 * the fragment's arguments under the same msgContactId key.
 */
package com.wellebex.message.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.message.v1.manager.NotificationManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class MessageListActivity extends WellebexBaseActivity {
	@InjectView
	private Toolbar wellebexToolBar;
	
	private FragmentManager fragmentManager;
	private String fragmentClass;
	
	/**
	 * -1 means the extra was missing, and getInitData rejects that value.
	 */
	private int contactId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_list_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		boolean initData = getInitData();
		if (initData) {
			String userId = null;
        	if (WellebexUserManager.isUserRealLogined()) {
        		userId = WellebexUserManager.getInstance().getUsId();
        	}
			NotificationManager notificationManager = new NotificationManager();
        	notificationManager.updateMsgStatus(contactId, userId);
        	initFragment(R.id.msgListContainer, fragmentClass);
        }
		
	}
	
	private boolean getInitData() {
		boolean initData = false;
		Intent intent = getIntent();
		if (intent != null) {
			// A default of -1 marks a missing id; that, or a blank fragment class, makes
			// initLayout skip all further work.
			contactId = intent.getIntExtra("msgContactId", -1);
			fragmentClass = intent.getStringExtra("msgContactFragment");
			
			String title = intent.getStringExtra("msgContactName");
			setTitle(title);
			
			if (contactId != -1 && !Handler_String.isBlank(fragmentClass)) {
				initData = true;
			}
		}
		return initData;
	}
	
	//加载消息列表frag
  	private void initFragment(int container, String fragmentClassName){
  		try {
			if(fragmentManager == null)
				fragmentManager = getSupportFragmentManager();
			// If the container already holds a fragment, for example one restored by the fragment
			// manager after the activity is recreated, no second copy is added.
			if (fragmentManager.findFragmentById(container) != null)
				return;
			
			// The named class needs a public no-argument constructor; an unknown class, a failed
			// construction or a failed cast is caught below and only logged.
			Fragment fragment = (Fragment) Class.forName(fragmentClassName).newInstance();
			Bundle bundle = new Bundle();
			bundle.putInt("msgContactId", contactId);
			fragment.setArguments(bundle);
			
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragment.isAdded())
				fragmentTransaction.show(fragment);
			else
				fragmentTransaction.add(container, fragment);
			// commitAllowingStateLoss lets the commit go through even after the state has been
			// saved, but then the change may not survive a restore.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
  	}

}
