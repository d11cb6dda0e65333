/*
 * Sets up a gesture pattern in two steps: draw it, then draw it again to confirm. The Stage value
 * drives the hint text, its colour, input enabling and whether the view clears at once or after 2
 * seconds. onPatternDetected moves between stages. The first accepted drawing is kept in
 * patternInfo, and a matching confirmation stores its SHA-1 string under the user's key, the value
 * the lock screen compares against. Stage and first drawing are saved in onSaveInstanceState and
 * restored in initBundle.
 */
package com.wellebex.security.v1.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.patternview.PatternUtils;
import com.wellebex.ui.patternview.PatternView;
import com.wellebex.ui.patternview.PatternView.Cell;
import com.wellebex.ui.patternview.PatternView.DisplayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码页面
 */
public class SecurityGestureSetActivity extends WellebexBaseActivity implements IUserStatusListener, PatternView.OnPatternListener 
{
    /**
     * Same prefix the lock and main screens read, so the value saved here is the one they check.
     */
    private static final String PARAM_SECURITY_GESTURE_TAG = "securityGesture_";
    /**
     * Bundle keys for the first drawing and the stage ordinal across recreation.
     */
    private static final String KEY_PATTERN_SET = "securityGesturePattern";
    private static final String KEY_UI_STAGE_SET = "securityGestureStage";

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView securityGestureTvHint;
    @InjectView
    private PatternView securityGesturePvSet;
    private Stage stage;
    private int minPatternSize;
    /**
     * First accepted drawing; it stays null until one is accepted.
     */
    private List<Cell> patternInfo;

    @Override
    protected int getLayoutId() 
    {
        return R.layout.wellebex_activity_security_gesture_set_v1;
    }

    @Override
    protected void initLayout() 
    {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Read before the first stage update because the too-short hint is formatted with this
        // number.
        minPatternSize = getMinPatternSize();
        securityGesturePvSet.setOnPatternListener(this);
        updateStage(Stage.Draw);
    }

    @Override
    public void onPatternStart() 
    {
        removeClearPatternRunnable();
        securityGesturePvSet.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onPatternCleared() 
    {
        removeClearPatternRunnable();
    }

    @Override
    public void onPatternCellAdded(List<Cell> pattern)
    {
    }

    @Override
    public void onPatternDetected(List<Cell> newPattern) 
    {
        switch (stage) {
            case Draw:
            case DrawTooShort:
                // With a minimum of 4, a 3-cell drawing moves to DrawTooShort with a hint
                // formatted with 4, while a 4-cell drawing is accepted.
                if (newPattern.size() < minPatternSize) { //输入的手势密码太短，绘制密码小于minPatternSize个小圆圈，更新stage到DrawTooShort
                    updateStage(Stage.DrawTooShort);
                } else {
                    // Copied into a new list so that later changes to the list passed in do not
                    // alter the stored first drawing.
                    patternInfo = new ArrayList<Cell>(newPattern);
                    updateStage(Stage.Confirm);
                }
                break;
            case Confirm:
            case ConfirmWrong:
                // List.equals compares element by element in order, so the same cells drawn in a
                // different order count as a mismatch and lead to ConfirmWrong.
                if (newPattern.equals(patternInfo)) { //确认密码，新加输入的手势密码和之前的一样，那么保存->xml，并提示设置成功
                	
                    // Only the SHA-1 string of the pattern is persisted, not the cells themselves.
                    SharedPreferencesUtil.setData(PARAM_SECURITY_GESTURE_TAG + WellebexUserManager.getInstance().getUsId(),
                            PatternUtils.patternToSha1String(patternInfo));

                    ToastUtil.showCustomToast(SecurityGestureSetActivity.this, R.string.wellebex_security_gesture_set_success_toast);
                    finish();
                } else { //两次输入的手势密码不一样，则更新stage到ConfirmWrong
                    updateStage(Stage.ConfirmWrong);
                }
                break;
        }
    }

    private void updateStage(Stage newStage) 
    {
        stage = newStage;
        if (stage == Stage.DrawTooShort) { //更新手势密码的提示
            securityGestureTvHint.setText(getString(stage.messageId, minPatternSize));
        } else {
            securityGestureTvHint.setText(stage.messageId);
        }

        // Every Stage constant has patternEnabled true, so input stays on through the whole flow.
        securityGesturePvSet.setInputEnabled(stage.patternEnabled);

        switch (stage) {
            case Draw:
                securityGesturePvSet.clearPattern(); //手势密码控件的清除
                break;
            case DrawTooShort:
                securityGestureTvHint.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
                securityGesturePvSet.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
            case Confirm:
                securityGestureTvHint.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
                // Cleared at once so the confirmation is drawn on an empty grid.
                securityGesturePvSet.clearPattern();
                break;
            case ConfirmWrong:
                securityGestureTvHint.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
                securityGesturePvSet.setDisplayMode(DisplayMode.Wrong);
                postClearPatternRunnable();
                break;
        }
    }

    /**
     * The ordinal of each constant is what gets saved across recreation, so reordering the
     * constants changes which stage a saved screen comes back to.
     */
    private enum Stage {
        //绘制手势密码的提示语
        Draw(R.string.wellebex_security_gesture_set_draw_hint, true),
        //点位太少的提示语
        DrawTooShort(R.string.wellebex_security_gesture_set_draw_too_short_hint, true),
        //确认手势密码的提示语
        Confirm(R.string.wellebex_security_gesture_set_confirm_hint, true),
        //两次输入的手势密码不一致的提示语
        ConfirmWrong(R.string.wellebex_security_gesture_set_confirm_wrong_hint, true);

        Stage(int messageId, boolean patternEnabled) 
        {
            this.messageId = messageId;
            this.patternEnabled = patternEnabled;
        }

        public final int messageId;
        public final boolean patternEnabled;
    }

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

    /**
     * 获取手势密码最少连接点数，读取失败时默认为4
     */
    private int getMinPatternSize() 
    {
        // Falls back to 4 if the resource cannot be read.
        try {
            return getResources().getInteger(R.integer.wellebex_security_min_pattern_size);
        } catch (Exception e) {
            return 4;
        }
    }


    /**
     * 清除手势图形的任务
     */
    private final Runnable clearPatternRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
            securityGesturePvSet.clearPattern();//清除掉手势画的图形
        }
    };

    private void removeClearPatternRunnable() 
    {
        securityGesturePvSet.removeCallbacks(clearPatternRunnable);
    }

    private void postClearPatternRunnable() 
    {
        removeClearPatternRunnable();
        // Removing first keeps only one clear queued, timed from the latest wrong drawing.
        securityGesturePvSet.postDelayed(clearPatternRunnable, 2000);
    }

    /**
     * 恢复保存的手势和设置阶段
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) 
    {
        // The first drawing is restored from its plain-string form only if it was saved, which
        // happens once a drawing has been accepted.
        String patternString = savedInstanceState.getString(KEY_PATTERN_SET);
        if (patternString != null) {
            patternInfo = PatternUtils.stringToPattern(patternString);
        }
        // The saved ordinal maps back to a stage, for example 2 gives Confirm. Bundle.getInt
        // returns 0 when the key is absent, which gives Draw.
        updateStage(Stage.values()[savedInstanceState.getInt(KEY_UI_STAGE_SET)]);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        outState.putInt(KEY_UI_STAGE_SET, stage.ordinal());
        if (patternInfo != null) {
            // Saved with patternToString rather than the SHA-1 form so stringToPattern can rebuild
            // the cells for the confirmation compare.
            outState.putString(KEY_PATTERN_SET, PatternUtils.patternToString(patternInfo));
        }
        super.onSaveInstanceState(outState);
    }
}
