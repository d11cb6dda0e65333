/*
 * Collects the key strings and the few int codes that the registration screens share, so that the
 * code which stores a value and the code which reads it back refer to one constant. Most of the
 * constants are String keys whose names begin with BUNDLE_DATA. The rest are int values: two
 * register-type codes and two request codes. A key is matched only by its exact text, so a value
 * stored under one spelling cannot be read back under another.
 */
package com.wellebex.register.v1.contants;

/**
 * 字段常量集合
 */
public class RegContants {
    /**
     * 父科室详情/子科室名/子科室id
     */
    public static final String BUNDLE_DATA_OFFICE_TAB = "sectionTabPosition";
    /**
     * The name and the id keys below belong to the same group as the tab key above.
     */
    public static final String BUNDLE_DATA_OFFICE_NAME = "sectionName";
    public static final String BUNDLE_DATA_OFFICE_ID = "sectionId";

    /**
     * 专家列表 挂号方式
     */
    public static final int BUNDLE_DATA_REGISTER_TYPE_BOOKING = 1;
    /**
     * These two codes are the values to store under the appointmentDayType key on the next line,
     * so they must stay different from each other.
     */
    public static final int BUNDLE_DATA_REGISTER_TYPE_TODAY = 2;
    public static final String BUNDLE_DATA_REGISTER_TYPE = "appointmentDayType";
    /**
     * This key sits next to the register-type key, and the shown code does not say what type of
     * value it carries.
     */
    public static final String BUNDLE_DATA_REGISTER_SCH = "appointmentShowSch";
    /**
     * 院区名字/id/列表
     */
    public static final String BUNDLE_DATA_AREA_NAME = "hosAreaName";
    /**
     * The area id and area list keys belong to the same group as the area name key above.
     */
    public static final String BUNDLE_DATA_AREA_ID = "hosAreaId";
    public static final String BUNDLE_DATA_AREA_LIST = "hosAreaList";

    /**
     * 限额医嘱URL
     */
    public static final String BUNLDE_DATA_CLINIC_TYPE_URL = "clinicTypeUrl";
    /**
     * 限额医嘱title
     */
    public static final String BUNDLE_DATA_CLINIC_NAME = "clinicName";
    /**
     * 限额医嘱type
     */
    public static final String BUNDLE_DATA_CLINIC_TYPE = "clinicType";
    /**
     * The clinic id and isExpert keys have no Javadoc of their own, and the shown code does not
     * say what type of value each one carries.
     */
    public static final String BUNDLE_DATA_CLINIC_ID = "clinicId";
    public static final String BUNDLE_DATA_CLINIC_ISEXPERT = "isExpert";
    /**
     * 是否有号源
     */
    public static final String BUNDLE_DATA_CLINIC_HASSHIFT = "hasShift";//0是无号源

    /**
     * The clinic date key is declared without a stated format, so the code that stores the date
     * and the code that reads it must agree on one.
     */
    public static final String BUNDLE_DATA_CLINIC_DATE = "clinicDate";
    /**
     * 是否有resumeid
     */
    public static final String BUNDLE_DATA_CLINIC_HAS_RESUME = "clinicHasResume";//0否1有

    //预约挂号医生数据
    public static final String BUNDLE_DATA_DOC_NAME = "docName";
    /**
     * Each doctor key below pairs with the doctor name key above, and all of them are read back
     * under the same constants.
     */
    public static final String BUNDLE_DATA_DOC_ID = "docId";
    public static final String BUNDLE_DATA_DOC_GOODAT = "docGoodAt";
    public static final String BUNDLE_DATA_DOC_TITLE = "docTitle";
    public static final String BUNDLE_DATA_DOC_PHOTO = "docPhoto";
    public static final String BUNDLE_DATA_DOC_FOCUSED = "docIsFocused";//0否1是

    /**
     * The sch-prefixed keys carry schedule fields, and each key's text differs from its constant's
     * name.
     */
    public static final String BUNDLE_DATA_DOC_SCHID = "schId";
    public static final String BUNDLE_DATA_DOC_VISITAREA = "schVisitArea";
    public static final String BUNDLE_DATA_DOC_VISITDATE = "schVisitDate";
    public static final String BUNDLE_DATA_DOC_WAITAREA = "schWaitArea";
    public static final String BUNDLE_DATA_DOC_REGFEE = "schRegFee";

    /**
     * These key texts match the field names in the way RegisterListRes spells them, as in
     * getExpectStime and getTakeIndex, but the keys are still separate constants.
     */
    public static final String BUNDLE_DATA_DOC_ETIME = "expectEtime";
    public static final String BUNDLE_DATA_DOC_INDEX = "takeIndex";
    public static final String BUNDLE_DATA_DOC_STIME = "expectStime";

    /**
     * Use this constant and not a retyped literal, because the key is matched letter by letter.
     */
    public static final String BUNDLE_DATA_REG_ARTICLE_URL = "articlelUrl";//文章url

    //预约挂号回调数据
    public static final String BUNDLE_DATA_REG_REGID = "regDetailId";
    public static final String BUNDLE_DATA_REG_ACCESSREGID = "regDetailAccessId";
    public static final String BUNDLE_DATA_REG_TAKEPSW = "regDetailTakePsw";
    public static final String BUNDLE_DATA_REG_TIME = "regDetailTime";
    public static final String BUNDLE_DATA_REG_COUNT = "regDetailCount";
    public static final String BUNDLE_DATA_REG_COST = "regDetailCost";
    public static final String BUNDLE_DATA_REG_FEE = "regDetailFee";
    public static final String BUNDLE_DATA_REG_ORDERID = "regDetailOrderId";
    public static final String BUNDLE_DATA_REG_PAYED = "regDetailPayed";
    public static final String BUNDLE_DATA_REG_PAY_TYPE = "regDetailPayType";
    public static final String BUNDLE_DATA_REG_PAY_CHANNEL = "regDetailPayChannel";
    public static final String BUNDLE_DATA_REG_PAY_CHANNELNAME = "regDetailPayChannelName";
    public static final String BUNDLE_DATA_REG_CODE_TYPE = "regCodeType";
    public static final String BUNDLE_DATA_REG_PAY_TIME = "regDetailPayTime";
    public static final String BUNDLE_DATA_REG_PAY_CONFIRM = "regDetailPayConfirm";

    /**
     * An activity tells its results apart only by request code, so these two codes must not match
     * any other request code used by the same screens.
     */
    public static final int REQUEST_CODE_EVALUATE_REG = 1002;//勿撞码
    public static final int REQUEST_CODE_SELECT_PAT = 1001;//勿撞码

    /**
     * These keys are plain words such as bizType and patId, so they could collide with another key
     * of the same text if both end up in one container.
     */
    public static final String BUNDLE_DATA_REG_DIAGNOSIS_BIZTYPE = "bizType";//业务类型
    public static final String BUNDLE_DATA_REG_DIAGNOSIS_BIZID = "bizId";//业务id
    public static final String BUNDLE_DATA_REG_DIAGNOSIS_PCID = "pcId";//PC Id
    public static final String BUNDLE_DATA_REG_DIAGNOSIS_PATID = "patId";//就诊人ID
}
