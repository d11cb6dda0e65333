package com.wellebex.patient.v1.contants;

/**
 * 就诊管理需要用到的常量
 */
public class PatientContants {
    /**
     * 就诊卡绑卡协议
     */
    public static final String SHAREDPREFERENCES_PAT_CARD_ADD_PROTOCOL = "patientCardAddProtocol";

    /**
     * 标准证件号(中国的身份证)
     */
    public static final String ENUM_IDCARD_TYPE_IDCARD = "10";
    /**
     * 最大添加患者数量
     */
    public static final String SHAREDPREFERENCES_PAT_ADD_LIMIT = "patientAddLimit";

    /**
     * 传递就诊卡ID
     */
    public static final String BUNDLE_DATA_PC_ID = "patientCardId";
    /**
     * 传递就诊卡号
     */
    public static final String BUNDLE_DATA_PC_NUM = "patientCardNum";
    /**
     * 传递就诊卡姓名
     */
    public static final String BUNDLE_DATA_PC_NAME = "patientCardName";
    /**
     * 传递就诊卡绑定的手机号码
     */
    public static final String BUNDLE_DATA_PC_PHONE = "patientCardPhoneNo";
    /**
     * 传递是否可以执行绑卡流程的状态标志
     */
    public static final String BUNDLE_DATA_PAT_CAN_ADD_CARD_FLAG = "patientCanAddCardFlag";
    /**
     * 传递选择的帮助网页地址
     */
    public static final String BUNDLE_DATA_PC_HELP = "patientCardHelpUrl";
    /**
     * 就诊卡状态：校验
     */
    public static final int BUNDLE_DATA_PAT_CARD_RESTATUS_CHECK = 1;
    /**
     * 就诊卡状态：充值
     */
    public static final int BUNDLE_DATA_PAT_CARD_RESTATUS_RECHARGE = 2;

    /**
     * 就诊人ID
     */
    public static final String BUNDLE_DATA_PAT_ID = "patientId";
    /**
     * 就诊人姓名
     */
    public static final String BUNDLE_DATA_PAT_NAME = "patientName";
    /**
     * 就诊人身份证
     */
    public static final String BUNDLE_DATA_PAT_IDCARD = "patientIdCard";
    /**
     * 就诊人手机号
     */
    public static final String BUNDLE_DATA_PAT_PHONE = "patientPhone";
    /**
     * 就诊人详情
     */
    public static final String BUNDLE_DATA_PAT_DETAIL = "patientDetail";
    /**
     * 就诊人与当前用户的关系代码
     */
    public static final String BUNDLE_DATA_PAT_RELATION_POSITION = "relationCode";
    /**
     * 就诊人与当前用户的关系文字描述
     */
    public static final String BUNDLE_DATA_PAT_RELATION = "relation";
    /**
     * 本人是否就诊人标识
     */
    public static final String BUNDLE_DATA_PAT_IDENTITY_FLAG = "identityFlag";
    /**
     * 传递到填写信息页面的就诊人ID
     */
    public static final String WEB_DATA_PAT_ID = "patId";
    /**
     * 传递到填写信息页面的就诊人姓名
     */
    public static final String WEB_DATA_PAT_NAME = "patName";
    /**
     * 传递到填写信息页面的就诊人身份证号
     */
    public static final String WEB_DATA_PAT_IDCARD = "patIdCard";
    /**
     * 传递到填写信息页面的就诊人手机号
     */
    public static final String WEB_DATA_PAT_PHONE = "patPhone";
    /**
     * 传递到填写信息页面的就诊人的就诊卡ID
     */
    public static final String WEB_DATA_PC_ID = "pcId";
    /**
     * 传递到填写信息页面的就诊人的就诊卡卡号
     */
    public static final String WEB_DATA_PC_NUM = "pcNum";
    /**
     * 传递到填写信息页面的就诊人的就诊卡类型
     */
    public static final String WEB_DATA_PC_TYPE = "patCardType";
    /**
     * 请求就诊人与当前用户的关系信息页面的请求码
     */
    public static final int REQUEST_CODE_PATIENT_RELATION = 17;
    /**
     * 请求就诊人与当前用户的关系信息页面的结果码
     */
    public static final int RESULT_CODE_PATIENT_RELATION = 33;
    /**
     * 请求选择就诊人的请求码
     */
    public static final int REQUEST_CODE_SELECT_PAT = 1001;
    /**
     * 请求修改手机号码的请求码
     */
    public static final int REQUEST_CODE_MODIFY_PHONE = 1002;
    /**
     * 请求修改与当前用户关系的请求码
     */
    public static final int REQUEST_CODE_MODIFY_RELATION = 1003;
    /**
     * 请求绑定就诊卡的请求码
     */
    public static final int REQUEST_CODE_AUTH_CARD = 1004;
    /**
     * 请求修改身份信息的请求码
     */
    public static final int REQUEST_CODE_MODIFY_IDNUM = 1005;
    /**
     * 请求办理主页面的请求码
     */
    public static final int REQUEST_CODE_TRANSACT_MAIN = 1006;
    /**
     * 发送获取就诊卡手机号码验证码短信的间隔时间
     */
    public static final int PATIENT_CARD_PHONE_SMS_INTERVAL = 60 * 1000;
}
