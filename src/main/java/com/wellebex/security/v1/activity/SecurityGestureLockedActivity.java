/*
 * Locks the app behind the user's gesture pattern. On start it reads the stored SHA-1 string of
 * the pattern and a persisted attempts-left counter, both keyed by the current user id, and closes
 * at once if no pattern is stored. Each drawn pattern is hashed and compared: a match clears the
 * counter and closes the screen. A miss spends an attempt and saves the new count; when none are
 * left, input is disabled and the login screen opens with user info cleared. The forget and auth
 * links open user verification for a result, and onActivityResult uses the request code to decide
 * what to clear.
 */
package com.wellebex.security.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.patternview.PatternUtils;
import com.wellebex.ui.patternview.PatternView;
import com.wellebex.ui.patternview.PatternView.Cell;
import com.wellebex.ui.patternview.PatternView.DisplayMode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 锁定手势密码页面
 * <p/>
 */
public class SecurityGestureLockedActivity extends WellebexBaseActivity implements IUserStatusListener, PatternView.OnPatternListener 
{
    /**
     * Prefix of the stored pattern hash, joined with the user id; the set and main screens use the
     * same literal.
     */
    private static final String PARAM_SECURITY_GESTURE_TAG = "securityGesture_";
    /**
     * Attempts left for the user's gesture, joined with the user id and kept so that a restart
     * does not give them back; the check screen uses the same key.
     */
    private static final String PARAM_SECURITY_GESTURE_VALI_TIMES_TAG = "securityGestureValiTimes_";
    /**
     * The two request codes tell onActivityResult which link started verification: forget drops
     * the pattern, auth keeps it.
     */
    private static final int LOGIN_FROM_FORGET_PATTERN_REQUEST_CODE = 1003;
    private static final int LOGIN_FROM_FORGET_PATTERN_AUTH_CODE = 1002;

    @InjectView
    private ImageView userIvPhoto;
    @InjectView
    private TextView securityGestureTvTitle;
    @InjectView
    private View securityGestureTvForget;
    @InjectView
    private View securityGestureTvAuth;
    @InjectView
    private PatternView securityGesturePvVali;
    private DisplayImageOptions imageOption;
    /**
     * Holds the attempts still left, not a fixed maximum, once initLayout has run.
     */
    private int maxValiTimes;
    /**
     * SHA-1 string of the stored pattern, compared against each drawing.
     */
    private String patternInfo;

    @Override
    protected int getLayoutId() 
    {
        return R.layout.wellebex_activity_security_gesture_locked_v1;
    }

    @Override
    protected void initLayout() 
    {
        WellebexUserManager.getInstance().register(this);
        // The options must be built before loadUserLogo passes them to the image loader.
        initImageLoaderOption();
        loadUserLogo();

        try {
            //最大允许验证次数-可配置
            maxValiTimes = getResources().getInteger(R.integer.wellebex_security_max_gesture_vali_time);
        } catch (Exception e) {
            //缺省的5次
            maxValiTimes = 5;
        }
        // Attempts left by an earlier screen count on; none kept (0) leaves the full count.
        int valiTimesLeft = SharedPreferencesUtil.getXmlIntData(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId());
        // For example, with a configured limit of 5 and 2 attempts saved by an earlier visit, the
        // user gets 2 tries, not 5.
        if (valiTimesLeft > 0) {
            maxValiTimes = valiTimesLeft;
        }

        patternInfo = SharedPreferencesUtil.getXmlStringData(PARAM_SECURITY_GESTURE_TAG + WellebexUserManager.getInstance().getUsId());
        // Listeners are attached only when a pattern exists; otherwise the screen finishes without
        // taking input.
        if (patternInfo != null) {
            securityGesturePvVali.setOnPatternListener(this);
            securityGestureTvForget.setOnClickListener(viewOnClickListener);
            securityGestureTvAuth.setOnClickListener(viewOnClickListener);
        } else {//若不存在手势密码关闭页面
            this.finish();
        }
    }

    /**
     * 加载用户logo
     */
    private void loadUserLogo() 
    {
        if (WellebexUserManager.isUserRealLogined()) {
            ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), userIvPhoto, imageOption);
        } else {
            userIvPhoto.setImageResource(R.drawable.wellebex_userinfo_defultavatar);
        }
    }

    /**
     * 初始化选项
     */
    private void initImageLoaderOption() 
    {
        // Uses 16-bit colour, exact scaling, memory and disk caching, and the default avatar while
        // loading, for an empty URI and on failure.
        imageOption = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_userinfo_defultavatar)//使用默认图作为加载图
                .showImageForEmptyUri(R.drawable.wellebex_userinfo_defultavatar)
                .showImageOnFail(R.drawable.wellebex_userinfo_defultavatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 开始绘制手势密码图形---onPatternListener回调函数
     */
    @Override
    public void onPatternStart() 
    {
        // Cancels a pending delayed clear so it cannot wipe the new stroke, and drops the red
        // Wrong look from the last miss.
        removeClearPatternRunnable();
        securityGesturePvVali.setDisplayMode(DisplayMode.Correct);
    }

    /**
     * 手势密码图形被清除---onPatternListener回调函数
     */
    @Override
    public void onPatternCleared()
    {
        removeClearPatternRunnable();
    }

    /**
     * 绘制手势密码图形单元选中---onPatternListener回调函数
     */
    @Override
    public void onPatternCellAdded(List<Cell> pattern) 
    {
    }

    /**
     * 绘制手势密码图形完成---onPatternListener回调函数
     */
    @Override
    public void onPatternDetected(List<Cell> newPattern) 
    {
        // The attempt is spent before the comparison. For example, 5 left and a wrong drawing
        // gives 4, which is saved and shown in the hint. With 1 left, a wrong drawing reaches 0
        // and triggers the lockout branch.
        maxValiTimes--;
        // The hash is produced by the same patternToSha1String the set screen uses when it stores
        // the pattern.
        if (PatternUtils.patternToSha1String(newPattern).equals(patternInfo)) {// 输入的手势密码正确，直接调用finish
            SharedPreferencesUtil.clearXmlDataByKey(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId());
            finish();
        } else {//输入的手势密码不正确，错误提示
            securityGesturePvVali.setDisplayMode(DisplayMode.Wrong);
            // The wrong pattern stays on screen for 2 seconds, then clears.
            postClearPatternRunnable();

            if (maxValiTimes < 1) {// 输入手势密码的次数用完了，禁止输入，跳转登录界面并清除用户信息
                securityGesturePvVali.setInputEnabled(false);
                // The counter is removed so the next unlock after login starts from the configured
                // limit.
                SharedPreferencesUtil.clearXmlDataByKey(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId());
                openLoginActivity();
                WellebexUserManager.clearUserInfo(true);
            } else {
                // The remaining count is persisted so that leaving and reopening the lock screen
                // does not restore spent attempts.
                SharedPreferencesUtil.setData(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId(), maxValiTimes);
                securityGestureTvTitle.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
                securityGestureTvTitle.setText(getString(R.string.wellebex_security_gesture_vali_draw_wrong_hint, maxValiTimes));
            }
        }
    }

    //清除手势图形
    private final Runnable clearPatternRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            // Clears the drawing on the pattern view's own message queue.
            securityGesturePvVali.clearPattern();
        }
    };

    private void removeClearPatternRunnable() 
    {
        securityGesturePvVali.removeCallbacks(clearPatternRunnable);
    }

    private void postClearPatternRunnable() 
    {
        removeClearPatternRunnable();
        // Any earlier pending clear is removed first, so only one clear is ever queued and it
        // always fires 2000 ms after the latest miss.
        securityGesturePvVali.postDelayed(clearPatternRunnable, 2000);
    }

    /**
     * 用户验证页面返回后的操作
     * 
     * @param requestCode：忘记手势密码或通用激活
     * @param resultCode:resultCode==-1表示验证成功
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Both keys are removed so the set screen opened next starts with no stored pattern and a
        // fresh counter.
        if (requestCode == LOGIN_FROM_FORGET_PATTERN_REQUEST_CODE && resultCode == RESULT_OK) {//验证成功
            SharedPreferencesUtil.clearXmlDataByKey(PARAM_SECURITY_GESTURE_TAG + WellebexUserManager.getInstance().getUsId());//清除原来的手势密码
            SharedPreferencesUtil.clearXmlDataByKey(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId());
            openNewActivity(SecurityActionContants.ACTION_SECURITY_GESTURE_SET_V1.val());           //绘制设置新的手势密码
            finish();
        } else if (requestCode == LOGIN_FROM_FORGET_PATTERN_AUTH_CODE && resultCode == RESULT_OK) {//激活成功
            SharedPreferencesUtil.clearXmlDataByKey(PARAM_SECURITY_GESTURE_VALI_TIMES_TAG + WellebexUserManager.getInstance().getUsId());
            finish();
        }
    }

    /**
     * Both links send securityUserAuthType 3 to the same verification screen and differ only by
     * request code.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() 
    {
        @Override
        public void onClickEffective(View v) 
        {
            BaseJSONObject param = new BaseJSONObject();
            param.put("securityUserAuthType", 3);
            if (v.getId() == R.id.securityGestureTvForget) {// 点击忘记手势密码之后，跳转到用户验证页面
                openNewActivityForResult(SecurityActionContants.ACTION_SECURITY_USER_AUTH_V1.val(), LOGIN_FROM_FORGET_PATTERN_REQUEST_CODE, param);
            } else if (v.getId() == R.id.securityGestureTvAuth) {// 跳转到用户验证页面
                openNewActivityForResult(SecurityActionContants.ACTION_SECURITY_USER_AUTH_V1.val(), LOGIN_FROM_FORGET_PATTERN_AUTH_CODE, param);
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

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Returning true consumes back-key presses so the lock cannot be dismissed that way; other
        // keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() 
    {
        // Pairs with the register call in initLayout so the manager stops notifying a destroyed
        // screen.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
