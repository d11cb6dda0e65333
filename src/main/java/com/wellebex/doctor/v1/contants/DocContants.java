/*
 * Key names and two type codes shared by screens that pass doctor, schedule, clinic and
 * hospital-area data to each other. MyDocListActivity, for example, uses them for the parameters
 * of its detail page. The keys are plain strings, so a sender and a receiver only match when both
 * use the same constant. The key text often differs from the constant's name, so search by
 * constant and not by string.
 */
package com.wellebex.doctor.v1.contants;

/**
 * 跳转医生详情Bundle数据
 */

public class DocContants {
    /**
     * MyDocListActivity puts the value of getDocId under this key.
     */
    public static final String BUNDLE_DATA_DOC_ID = "docId";
    /**
     * The constant says office but the key text is "sectionId", and BUNDLE_DATA_OFFICE_NAME
     * likewise maps to "sectionName".
     */
    public static final String BUNDLE_DATA_OFFICE_ID = "sectionId";
    public static final String BUNDLE_DATA_OFFICE_NAME = "sectionName";
    public static final String BUNDLE_DATA_DOC_NAME = "docName";
    public static final String BUNDLE_DATA_DOC_TITLE = "docTitle";
    public static final String BUNDLE_DATA_DOC_PHOTO = "docPhoto";
    public static final String BUNDLE_DATA_DOC_GOODAT = "docGoodAt";
    /**
     * MyDocListActivity stores a long here (-1L), so readers should fetch it as a long.
     */
    public static final String BUNDLE_DATA_AREA_ID = "hosAreaId";
    public static final String BUNDLE_DATA_AREA_NAME = "hosAreaName";
    /**
     * A boolean; MyDocListActivity always sends true for it.
     */
    public static final String BUNDLE_DATA_DOC_FOCUSED = "docIsFocused";
    public static final String BUNDLE_DATA_DOC_EXTRA_TAB = "docExtraTabPosition";
    public static final String BUNDLE_DATA_DOC_HAS_DIS = "docHasDis";
    public static final String BUNDLE_DATA_DOC_REG_NUM = "docRegNum";
    public static final String BUNDLE_DATA_DOC_DIS_NUM = "docDisNum";
    public static final String BUNDLE_DATA_DOC_FOCUS_NUM = "docFocusNum";
    public static final String BUNDLE_DATA_DOC_SCH_PADDING = "docSchTabPadding";
    public static final String BUNDLE_DATA_REGISTER_DIS = "appointmentShowDis";
    /**
     * A boolean; MyDocListActivity sends false for it.
     */
    public static final String BUNDLE_DATA_REGISTER_SCH = "appointmentShowSch";
    public static final String BUNDLE_DATA_DOC_INDEX = "takeIndex";

    /**
     * Its value is one of the two int codes below. MyDocListActivity sends
     * BUNDLE_DATA_REGISTER_TYPE_BOOKING, which is 1.
     */
    public static final String BUNDLE_DATA_REGISTER_TYPE = "appointmentDayType";
    public static final int BUNDLE_DATA_REGISTER_TYPE_TODAY = 2;//当日挂号
    public static final int BUNDLE_DATA_REGISTER_TYPE_BOOKING = 1;//预约挂号
    public static final String BUNDLE_DATA_DOC_SCH_TAB = "docSchTabPosition";
    public static final String BUNDLE_DATA_DOC_SCHID = "schId";
    public static final String BUNDLE_DATA_DOC_VISITAREA = "schVisitArea";
    public static final String BUNDLE_DATA_DOC_REGFEE = "schRegFee";
    public static final String BUNDLE_DATA_DOC_WAITAREA = "schWaitArea";
    public static final String BUNDLE_DATA_DOC_VISITDATE = "schVisitDate";
    public static final String BUNDLE_DATA_DOC_SIGNALID = "signalId";
    public static final String BUNDLE_DATA_DOC_STIME = "expectStime";
    public static final String BUNDLE_DATA_DOC_ETIME = "expectEtime";
    public static final String BUNDLE_DATA_DOC_DISCOUNT = "hosDiscount";

    /**
     * Keys for the schedule price values, one before discount and one after, going by their names.
     */
    public static final String BUNDLE_DATA_DOC_PRIMECOST = "primeCost";
    public static final String BUNDLE_DATA_DOC_COST = "cost";
    public static final String BUNDLE_DATA_CLINIC_ID = "clinicId";
    public static final String BUNDLE_DATA_CLINIC_NAME = "clinicName";
    /**
     * The key of the clinic date, separate from BUNDLE_DATA_DOC_VISITDATE's "schVisitDate" key
     * used for schedules.
     */
    public static final String BUNDLE_DATA_CLINIC_DATE = "clinicDate";
    public static final String BUNDLE_DATA_AREA_IS_MULTIPLE = "hosAreaIsMultiple";
    public static final String BUNDLE_DATA_DOC_CLINICROOM = "clinicRoom";
}
