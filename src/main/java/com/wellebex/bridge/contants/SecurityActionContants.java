/*
 * Enumerates the intent action strings for the security screens: main, dynamic password,
 * certificate, gesture lock and user verification. Each constant builds its string once, when the
 * enum is initialized, from the running application's package name, the module name, the route
 * level and the activity suffix. val() hands that string out unchanged.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * 安全模块Action，整合了登录时需要用到的相关安全认证功能
 */
public enum SecurityActionContants {
    /**** 安全主界面***/
    ACTION_SECURITY_MAIN_V1(1,"SecurityMainActivity"), //安全界面

    /***动态密码**/
    ACTION_SECURITY_PSW_V1(1,"SecurityPswActivity"),//动态密码

    /**** 证书****/
    ACTION_SECURITY_SECRET_MAIN_V1(1,"SecuritySecretMainActivity"),//主界面
    ACTION_SECURITY_SECRET_SET_V1(1,"SecuritySecretSetActivity"),//设置证书
    ACTION_SECURITY_SECRET_CHOOSE_V1(1,"SecuritySecretChooseActivity"),//证书选择界面

    /***手势密码*/
    ACTION_SECURITY_GESTURE_LOCKED_V1(1,"SecurityGestureLockedActivity"),//屏幕锁定界面
    ACTION_SECURITY_GESTURE_MAIN_V1(1,"SecurityGestureMainActivity"),//主界面
    ACTION_SECURITY_GESTURE_SET_V1(1,"SecurityGestureSetActivity"),//设置界面
    ACTION_SECURITY_GESTURE_VALI_V1(1,"SecurityGestureValiActivity"),//验证界面

    /***用户验证***/
    ACTION_SECURITY_USER_AUTH_V1(1,"SecurityUserAuthActivity");//用户登录直接访问模块的，需要验证用户密码再跳转

    private static final String MODULE_NAME = "security";
    private String actionName;

    SecurityActionContants(int routeLevel,String actionEnd){
        // For package name P, the gesture set constant gives
        // P.security.v1.SecurityGestureSetActivity, so initializing the enum needs Ioc to already
        // hold the application.
        this.actionName =new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("v").append(routeLevel).append(".").append(actionEnd).toString();
    }

    public String val(){
        return actionName;
    }
}
