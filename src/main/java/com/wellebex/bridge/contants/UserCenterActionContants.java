/*
 * Enumerates the intent action strings for the user center. They cover login, registration and its
 * protocol, forgotten password or card number, settings and profile editing. They also cover the
 * three-step phone number change and the user's doctor, wiki and registration lists. Each constant
 * stores a string built at enum initialization and returned by val().
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/** 
 * 用户中心模块action
 */
public enum UserCenterActionContants {
	
	/** 用户登录界面 **/
    ACTION_USER_LOGIN_V1(1,"UserLoginActivity"),
    
	/** 用户注册界面 **/
    ACTION_USER_REGISTER_V1(1,"UserRegisterActivity"),
    
    /** 用户注册协议界面 **/
    ACTION_USER_PROTOCOL_V1(1,"UserRegisterProtocolActivity"),
    
    /** 用户忘记密码界面 **/
    ACTION_USER_FORPSW_V1(1,"UserForgetPswActivity"),
    
    /** 用户忘记就诊卡号界面 **/
    ACTION_USER_FORPAT_V1(1,"UserForgetPatientActivity"),
    
    /** 用户忘记密码设置新密码界面 **/
    ACTION_USER_FORMODIFYPSW_V1(1,"UserForgetModifyPswActivity"),
    
    /** 用户设置中心界面 **/
    ACTION_USER_SETTING_V1(1,"UserSettingActivity"),
    
    /** 用户信息界面 **/
    ACTION_USER_INFO_V1(1,"UserInfoActivity"),
    
    /** 用户信息编辑界面 **/
    ACTION_USER_INFOMODIFY_V1(1,"UserInfoModifyActivity"),
    
    /** 用户修改性别界面 **/
    ACTION_USER_INFOSEXSELECT_V1(1,"UserInfoSexSelectActivity"),
    
     /** 用户修改手机号验证界面 **/
    ACTION_USER_PHONEMOFIY_AUTH_V1(1,"UserPhoneModifyAuthActivity"),
    
    /** 用户修改手机号校验界面 **/
    ACTION_USER_PHONEMOFIY_CHECK_V1(1,"UserPhoneModifyCheckActivity"),
    
    /** 用户修改手机号实际更改界面 **/
    ACTION_USER_PHONEMOFIY_CHANGE_V1(1,"UserPhoneModifyChangeActivity"),
    
    /** 用户我的医生列表界面 **/
    ACTION_USER_MYDOC_V1(1,"MyDocListActivity"),
    
    /** 用户我的百科列表界面 **/
    ACTION_USER_MYWIKI_V1(1,"MyWikiListActivity"),
    
    /** 用户预约挂号列表界面 **/
    ACTION_USER_MYREG_V1(1,"MyRegListActivity");
    
    /**
     * Module segment placed after the package name; it reads user, not the usercenter suggested by
     * the enum name.
     */
    private static final String MODULE_NAME = "user";
    private String actionName;
    
    UserCenterActionContants(int routeLevel,String actionEnd){
        // Route level 1 gives the segment v1, so ACTION_USER_MYREG_V1 becomes
        // P.user.v1.MyRegListActivity for package P.
        this.actionName =new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".").append(MODULE_NAME)
                .append(".").append("v").append(routeLevel).append(".").append(actionEnd).toString();
    }

    /**
     * Returns the string fixed in the constructor, so every call on a constant yields the same
     * value.
     */
    public String val(){
        return actionName;
    }
}
