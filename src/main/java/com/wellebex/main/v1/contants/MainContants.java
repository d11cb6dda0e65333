/*
 * Gathers the string keys and int codes the main module shares. The SharedPreferences keys cover
 * splash, mask, dynamic-config md5 and default-ad state. The Bundle keys pass department,
 * district, doctor, register and intro data between pages, and the int values are stored under the
 * register-type and intro-type keys. The splash and mask keys contain a %s format placeholder, so
 * they have to be filled, for example with String.format, before use; every other key is used as
 * it stands.
 */
package com.wellebex.main.v1.contants;

/**
 * Holds only static final fields. Register type 1 means booking and 2 means same day; intro type 1
 * means department and 2 means doctor. Both groups reuse the numbers 1 and 2, so a value only
 * makes sense next to the key it was stored under.
 */
public class MainContants {

	/**
	 * 启动页是否展示过默认启动页广告
	 */
	public final static String SHAREDPREFERENCES_XML_SPLASH = "%shundsunSplashRunned";
	/**
	 * 启动页是否展示过遮罩层
	 */
	public final static String SHAREDPREFERENCES_XML_MASK = "%shundsunMaskShowed";

	/**
	 * 动态配置参数md5值
	 */
	public final static String SHAREDPREFERENCES_XML_DYNAMIC_PARAM = "hundsunDynamicParamConfigMd5";
	/**
	 * 动态配置首页提示信息参数md5值
	 */
	public final static String SHAREDPREFERENCES_XML_DYNAMIC_HINT = "hundsunDynamicHintConfigMd5";
	/**
	 * 默认启动图广告
	 */
	public final static String SHAREDPREFERENCES_XML_AD = "wellebexAdvertiseUrl";
	/**
	 * 默认启动图广告 指定医院ID
	 */
	public final static String SHAREDPREFERENCES_XML_AD_HOS = "wellebexAdvertiseHos";

	/**
	 *（页面跳转）科室名称
	 */
	public final static String BUNDLE_DATA_MAIN_OFF_NAME = "sectionName";
	/**
	 * 科室ID
	 */
	public final static String BUNDLE_DATA_MAIN_OFF_ID = "sectionId";
	/**
	 * 医院院区列表
	 */
	public final static String BUNDLE_DATA_MAIN_AREA_LIST = "hosAreaList";
	/**
	 * 医院院区标识
	 */
	public final static String BUNDLE_DATA_MAIN_DISTRICT_ID = "hosAreaId";
	/**
	 * 医生名称
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_NAME = "docName";
	/**
	 * 医生ID
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_ID = "docId";
	/**
	 * 医生职称
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_TITLE = "docTitle";
	/**
	 * 医生头像
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_PHOTO = "docPhoto";
	/**
	 * 擅长
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_GOODAT = "docGoodAt";
	/**
	 * 是否关注该专家
	 */
	public final static String BUNDLE_DATA_MAIN_DOC_FOCUSED = "docIsFocused";
	/**
	 * 挂号类型
	 */
	public final static String BUNDLE_DATA_MAIN_REGISTER_TYPE = "appointmentDayType";
	/**
	 * 是否展示排班
	 */
	public final static String BUNDLE_DATA_MAIN_REGISTER_SCH = "appointmentShowSch";
	/**
	 * 挂号类型,  预约
	 */
	public final static int BUNDLE_DATA_MAIN_REGISTER_TYPE_BOOKING = 1;
	/**
	 * 挂号类型, 当天
	 */
	public final static int BUNDLE_DATA_MAIN_REGISTER_TYPE_TODAY = 2;
	/**
	 * 医院简介类型
	 */
	public final static String BUNDLE_DATA_MAIN_INTRO_TYPE = "hosIntroSelectType";
	/**
	 * 医院简介类型 ，科室
	 */
	public final static int BUNDLE_DATA_MAIN_INTRO_TYPE_OFF = 1;
	/**
	 * 医院简介类型 ,医生
	 */
	public final static int BUNDLE_DATA_MAIN_INTRO_TYPE_DOC = 2;

	/**
	 * 扩展服务 模块列表
	 */
	public final static String BUNDLE_DATA_MODULE_LIST = "moduleList";

	/**
	 * 扩展服务 模块title
	 */
	public final static String BUNDLE_DATA_MODULE_TITLE = "moduleTitle";

}
