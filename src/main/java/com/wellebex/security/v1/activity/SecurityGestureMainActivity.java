/*
 * Lets the user switch the gesture lock on or off, or reset it. On every resume it reads whether a
 * pattern hash is stored for the current user, sets the toggle and the visibility of the reset
 * container to match, and posts a GestureEvent on the EventBus. Clicks only open other screens:
 * the validation screen to turn the lock off or to reset it, and the set screen to turn it on.
 * Those screens change the stored hash, and the next resume here reflects the change.
 */
package com.wellebex.security.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.security.v1.event.GestureEvent;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

/**
 * 开启、重置手势密码页面
 * <p/>
 */
public class SecurityGestureMainActivity extends WellebexBaseActivity implements IUserStatusListener 
{
    /**
     * Same key prefix the lock and set screens use for the stored pattern hash.
     */
    private static final String PARAM_SECURITY_GESTURE_TAG = "securityGesture_";

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomNoticeView wellebexNoticeView;
    @InjectView
    private ToggleButton securityGestureTbSwitch;
    @InjectView
    private View securityGestureLLContainer;
    @InjectView
    private View securityGestureTvReset;

    @Override
    protected int getLayoutId() 
    {
        return R.layout.wellebex_activity_security_gesture_main_v1;
    }

    @Override
    protected void initLayout() 
    {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        wellebexNoticeView.setContent("patient","3","reminderHandPowerPassword");
        securityGestureTbSwitch.setOnClickListener(viewOnClickListener);
        securityGestureTvReset.setOnClickListener(viewOnClickListener);
    }

    @Override
    public void onResume() 
    {
        // Refreshed on each resume because the set and validation screens change the stored
        // pattern while this screen is paused.
        refreshGestureInfo();
        // Posted on every resume, whether or not the stored pattern changed.
        EventBus.getDefault().post(new GestureEvent());//发送手势密码状态变化事件
        super.onResume();
    }

    /**
     * 根据是否已设置手势密码刷新开关和重置入口
     */
    private void refreshGestureInfo() 
    {
        String userGesture = SharedPreferencesUtil.getXmlStringData(PARAM_SECURITY_GESTURE_TAG + WellebexUserManager.getInstance().getUsId());//获取已经设置好的手势密码
        // A non-blank stored hash counts as enabled: the toggle shows on and the reset entry is
        // visible. Blank or missing hides the reset entry.
        if (!Handler_String.isBlank(userGesture)) {
            securityGestureTbSwitch.setToggleOn(false);
            securityGestureLLContainer.setVisibility(View.VISIBLE);
        } else {
            securityGestureTbSwitch.setToggleOff(false);
            securityGestureLLContainer.setVisibility(View.GONE);
        }
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() 
    {
        @Override
        public void onClickEffective(View v) 
        {
            if (v.getId() == R.id.securityGestureTbSwitch) {//点击手势密码开关
                // Which screen opens depends on the toggle state at click time; that state was
                // last set by refreshGestureInfo.
                if (securityGestureTbSwitch.isToggleOn()) { // 开->关，进入验证手势密码
                    openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_VALI_V1.val());
                } else { // 关->开，进入设置手势密码
                    openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_SET_V1.val());
                }
            } else if (v.getId() == R.id.securityGestureTvReset) {// 开-重置手势密码，跳转到验证手势密码页面
                BaseJSONObject param = new BaseJSONObject();
                // Tells the validation screen that this is a reset rather than a switch-off.
                param.put("securityGestureIsModify", true);
                openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_VALI_V1.val(), param);
            }
        }
    };

    @Override
    public void onUserLogin() 
    {
    }

    @Override
    public void onUserLogout() 
    {
        this.finish();
    }

    @Override
    protected void onDestroy() 
    {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
