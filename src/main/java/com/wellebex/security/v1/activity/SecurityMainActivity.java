/*
 * Shows the security menu. initLayout registers for user status and attaches one listener to the
 * password, gesture and security-question entries; that listener opens the matching screen by
 * action string. A logout closes the page, and onDestroy unregisters.
 */
package com.wellebex.security.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/**
 * Entry page for security settings. It links to password change, the gesture settings and the
 * security questions, and closes when the user logs out.
 */
public class SecurityMainActivity extends WellebexBaseActivity implements IUserStatusListener{
	
	@InjectView
    private Toolbar wellebexToolBar;
	
	@InjectView
	private TextView securityMainTvPsw;
	
	@InjectView
	private TextView securityMainTvGesture;

	@InjectView
	private TextView securityMainTvSecret;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_security_main_v1;
	}
	
	@Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // 注册用户状态监听，如果发现用户状态不是在线，则直接关闭此页面
        WellebexUserManager.getInstance().register(this);

        // Every entry shares viewOnClickListener, so adding an entry needs both a
        // setOnClickListener call here and an id branch there.
        securityMainTvPsw.setOnClickListener(viewOnClickListener);
        securityMainTvGesture.setOnClickListener(viewOnClickListener);
        securityMainTvSecret.setOnClickListener(viewOnClickListener);
    }
	
	/**
	 * One shared listener serves the entries and picks the target by view id. Other ids do
	 * nothing.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
            if (v.getId() == R.id.securityMainTvPsw) {
				openNewActivity(SecurityActionContants.ACTION_SECURITY_PSW_V1.val());
			} else if (v.getId() == R.id.securityMainTvGesture) {
                openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_MAIN_V1.val());
			} else if (v.getId() == R.id.securityMainTvSecret) {
                openNewActivity(SecurityActionContants.ACTION_SECURITY_SECRET_MAIN_V1.val());
			}
		}
	};

    
    /**
     * Login needs no action here; only logout closes the page.
     */
    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initLayout so the manager stops calling back into a
        // destroyed page.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
