/*
 * Decides when to show the gesture-lock screen while the app runs. Home presses, screen locks,
 * logins, logouts and GestureEvent posts all feed one GestureHandler, which runs one of two
 * self-rescheduling loops. Message 1 polls every second, and message 0 resets the idle state every
 * 60 seconds. When a home press or a foreground screen lock starts a background period, and the
 * app later returns to the foreground unlocked after at least sleepInterval, the lock activity
 * opens for a user with a saved gesture. onStartCommand creates the handler and activity manager
 * that the other callbacks use, so it must run first.
 */
package com.wellebex.security.v1.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnHomeListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.security.v1.event.GestureEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 手势后台Service
 */
public class GestureService extends Service implements OnHomeListener.OnHomePressedListener, IUserStatusListener
{
    /**
     * Set by onLocked and cleared by onUnLocked; while true, message 1 skips all checks.
     */
    private boolean isLocked = false;
    /**
     * True while no background period is being timed; home or lock sets it false, and message 0 or
     * a foreground tick of message 1 sets it true again.
     */
    private boolean isActive = true;
    /**
     * Wall-clock milliseconds when the app left the foreground; 0 means not recorded yet.
     */
    private long backGroundTime = 0;
    private long sleepInterval = 5 * 1000;

    private ActivityManager activityManager;
    private String packageName;
    private OnHomeListener homeListener;
    private GestureHandler gestureHandler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // isAppOnForeground reads these two fields, so handler checks depend on a prior start
        // command.
        activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        packageName = this.getPackageName();

        // 安全获取homePress时间
        try
        {
            // If the resource is missing, the exception is swallowed and the 5000 ms default
            // stays.
            sleepInterval = getResources().getInteger(R.integer.wellebex_security_sleep_interval_time);
        }
        catch (Exception e)
        {
            // 无法获取数据的情况下，采用默认值：5s
        }

        // The guard stops repeated start commands from starting a second home watcher.
        if (homeListener == null)
        {
            homeListener = new OnHomeListener(this);
            homeListener.setOnHomePressedListener(this);
            homeListener.startWatch();
        }

        // The handler is created once and reused, so this removal also cancels messages posted
        // on an earlier start command.
        if (gestureHandler == null)
        {
            gestureHandler = new GestureHandler(this);
        }
        gestureHandler.removeCallbacksAndMessages(null);

        // Each loop reposts itself, so after clearing the queue exactly one loop runs: message 1
        // when a gesture is set, otherwise message 0.
        if (isUserOpenGesture())
        {
            gestureHandler.sendEmptyMessage(1);
        }
        else
        {
            gestureHandler.sendEmptyMessage(0);
        }
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onFirstEnterMain()
    {
        // 设置手势锁定或者打开手势
        if (isUserOpenGesture() && !com.wellebex.core.manager.ActivityManager.getActivityManager().isActivityExist(getString(R.string.wellebex_security_gesture_locked_activity)))
        {
            Intent intent = new Intent(SecurityActionContants.ACTION_SECURITY_GESTURE_LOCKED_V1.val());
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent is started from the application context, not an activity, which requires
            // FLAG_ACTIVITY_NEW_TASK.
            Ioc.getIoc().getApplication().startActivity(intent);
        }
    }

    @Override
    public void onHomePressed()
    {
        // Keeps the earliest time, so repeated presses before a reset do not move the start
        // forward.
        if (backGroundTime == 0)
        {
            backGroundTime = System.currentTimeMillis();
        }

        // 判断是否处于激活状态
        if (isActive)
        {
            gestureHandler.removeCallbacksAndMessages(null);
            isActive = false;
            gestureHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onHomeLongPressed()
    {
    }

    // 锁屏
    @Override
    public void onLocked()
    {
        // A screen lock counts as leaving the app only when the app is in the foreground;
        // otherwise only isLocked changes.
        if (isAppOnForeground())
        {
            if (backGroundTime == 0)
            {
                backGroundTime = System.currentTimeMillis();
            }

            // 判断是否处于激活状态
            if (isActive)
            {
                gestureHandler.removeCallbacksAndMessages(null);
                isActive = false;
                gestureHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }

        isLocked = true;
    }

    // 解锁
    @Override
    public void onUnLocked()
    {
        isLocked = false;
    }

    @Override
    public void onUserLogin()
    {
        // Re-chooses the loop for the user who just logged in.
        if (gestureHandler != null)
        {
            gestureHandler.removeCallbacksAndMessages(null);
            if (isUserOpenGesture())
            {
                gestureHandler.sendEmptyMessage(1);
            }
            else
            {
                gestureHandler.sendEmptyMessage(0);
            }
        }

    }

    @Override
    public void onUserLogout()
    {
        if (gestureHandler != null)
        {
            gestureHandler.removeCallbacksAndMessages(null);
            // After logout only the reset loop runs, so the lock screen is never launched.
            gestureHandler.sendEmptyMessage(0);
        }
    }

    /**
     * EventBus delivers GestureEvent posts here on the main thread, and the loop choice is made
     * again.
     */
    public void onEventMainThread(GestureEvent gestureEvent)
    {

        if (gestureHandler != null)
        {
            gestureHandler.removeCallbacksAndMessages(null);
            if (isUserOpenGesture())
            {
                gestureHandler.sendEmptyMessage(1);
            }
            else
            {
                gestureHandler.sendEmptyMessage(0);
            }
        }
    }

    private boolean isUserOpenGesture()
    {
        // The gesture counts as enabled only for a really logged-in user whose preference under
        // "securityGesture_" plus the user id is not blank.
        return WellebexUserManager.isUserRealLogined() && !Handler_String.isBlank(SharedPreferencesUtil.getXmlStringData("securityGesture_" + WellebexUserManager.getInstance().getUsId()));
    }

    private boolean isAppOnForeground()
    {
        // Returns a list of application processes that are running on the
        // device
        boolean isAppForeground = false;
        // A null process list is treated as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
            {
                // Only the process named after the package at foreground importance counts.
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    isAppForeground = true;
                    break;
                }
            }
        }

        return isAppForeground;
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        if (homeListener != null)
        {
            homeListener.stopWatch();
        }
        if (gestureHandler != null)
        {
            gestureHandler.removeCallbacksAndMessages(null);
            gestureHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the service weakly, so delayed messages still queued do not keep it reachable.
     */
    static class GestureHandler extends Handler
    {
        WeakReference<GestureService> mServiceReference;

        GestureHandler(GestureService service)
        {
            mServiceReference = new WeakReference<GestureService>(service);
        }

        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
            case 0:
                GestureService gestureService = mServiceReference.get();
                if (gestureService != null)
                {
                    gestureService.backGroundTime = 0;
                    gestureService.isActive = true;
                }
                // Reposts every 60 s even when the service reference has been cleared.
                this.sendEmptyMessageDelayed(0, 60 * 1000);
                break;

            case 1:
                GestureService serviceRef_one = mServiceReference.get();
                // Ticks while locked or in the background change nothing, so backGroundTime
                // survives until the app returns.
                if (serviceRef_one != null && !serviceRef_one.isLocked && serviceRef_one.isAppOnForeground())
                {
                    if (!serviceRef_one.isActive)
                    {
                        // Example: backGroundTime=10000, now=13000, interval 5000 gives 3000 <
                        // 5000, so there is no lock; the reset below still runs, so short trips
                        // away never lock.
                        if (System.currentTimeMillis() - serviceRef_one.backGroundTime >= serviceRef_one.sleepInterval && serviceRef_one.isUserOpenGesture()
                                && !com.wellebex.core.manager.ActivityManager.getActivityManager().isActivityExist(serviceRef_one.getString(R.string.wellebex_security_gesture_locked_activity)))
                        {
                            // 打开手势密码界面
                            Intent intent = new Intent(SecurityActionContants.ACTION_SECURITY_GESTURE_LOCKED_V1.val());
                            intent.setPackage(Ioc.getIoc().getApplication().getPackageName());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Ioc.getIoc().getApplication().startActivity(intent);
                        }
                    }

                    // Every unlocked foreground tick ends the background period, so the next home
                    // press starts timing afresh.
                    serviceRef_one.backGroundTime = 0;
                    serviceRef_one.isActive = true;
                }
                this.sendEmptyMessageDelayed(1, 1000);
                break;
            }
        }
    }
}
