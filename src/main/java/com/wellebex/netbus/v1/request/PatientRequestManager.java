/*
 * Wraps each patient and patient-card endpoint of the REST business service in one static method.
 * Every method builds its URL with WellebexUrlManager.getRestBusUrl from three parts: the hospital
 * id read from WellebexServerManager at call time, the fixed service code "60040", and its own sub
 * code. Because the hospital id is read on each call, a hospital switch takes effect on the next
 * request. Methods with inputs copy them into a fresh BaseJSONObject. All methods then call
 * CloudUtil.ajaxPost with getRestRequestHeader(true), a CommonCallBack wrapping the caller's
 * listener, a response class and getBaseSecurityConfig(). No state is kept between calls, and no
 * method calls another except the short modifyPatientRes overload.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardAddHelpRes;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.netbus.v1.response.patient.PatientMedCardRes;

public class PatientRequestManager extends BaseRequestManager {
    /**
     * Sub codes 110 to 180 select patient operations under service "60040". Each constant is used
     * by exactly one method, except 170, which both getDefaultPatientRes overloads share.
     */
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_120 = "120";
    private static final String SUB_CODE_130 = "130";
    private static final String SUB_CODE_135 = "135";
    private static final String SUB_CODE_140 = "140";
    private static final String SUB_CODE_150 = "150";
    private static final String SUB_CODE_160 = "160";
    private static final String SUB_CODE_170 = "170";
    private static final String SUB_CODE_180 = "180";


    /**
     * Sub codes 200 to 320 select card operations, each used by exactly one method. 235 and 245
     * belong to getCardNewDetail and getVoiceCodeRes near the end of the class, not to the methods
     * that use 230 and 240.
     */
    private static final String SUB_CODE_200 = "200";
    private static final String SUB_CODE_210 = "210";
    private static final String SUB_CODE_220 = "220";
    private static final String SUB_CODE_230 = "230";
    private static final String SUB_CODE_235 = "235";
    private static final String SUB_CODE_240 = "240";
    private static final String SUB_CODE_245 = "245";
    private static final String SUB_CODE_250 = "250";
    private static final String SUB_CODE_260 = "260";
    private static final String SUB_CODE_270 = "270";
    private static final String SUB_CODE_280 = "280";
    private static final String SUB_CODE_290 = "290";
    private static final String SUB_CODE_300 = "300";
    private static final String SUB_CODE_310 = "310";
    private static final String SUB_CODE_320 = "320";


    /**
     * 获取所有就诊人列表
     *
     * @param context
     * @param listener
     */
    public static void getPatientListRes(Context context,
                                         IHttpRequestListener<PatientListRes> listener) {
        // No body is sent because this ajaxPost overload takes no BaseJSONObject, so the request
        // carries only the header built by getRestRequestHeader(true).
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_110);
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientListRes.class, getBaseSecurityConfig());
    }


    /**
     * 详情
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void getPatientDetailRes(Context context, Long patId,
                                           IHttpRequestListener<PatientDetailRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_120);
        BaseJSONObject params = new BaseJSONObject();
        // patId is put as given; a null Long reaches put with no check here.
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }


    /**
     * 添加就诊人
     *
     * @param context
     * @param listener
     */
    public static void addPatientRes(Context context, String phoneNo, String idCardType, String idCardNo,
									 String isMarry, String patName, String workUnit, String email, String addr,
									 String postNo, String relation, String defaultPatFlag, Integer sex, String birthday,
									 String guardianName, String guardianIdCardNo,
                                     IHttpRequestListener<PatientDetailRes> listener) {
        // Every argument is copied into the body under a key equal to its parameter name, nulls
        // included. The reply is read as PatientDetailRes, the same type that the detail and
        // modify requests use.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_130);
        BaseJSONObject params = new BaseJSONObject();
        params.put("phoneNo", phoneNo);
        params.put("idCardType", idCardType);
        params.put("idCardNo", idCardNo);
        params.put("isMarry", isMarry);
        params.put("patName", patName);
        params.put("workUnit", workUnit);
        params.put("email", email);
        params.put("addr", addr);
        params.put("postNo", postNo);
        params.put("relation", relation);
        params.put("defaultPatFlag", defaultPatFlag);
        // sex is the only Integer field. The rest go as strings, including birthday, so its format
        // is whatever the caller supplies.
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("guardianName", guardianName);
        params.put("guardianIdCardNo", guardianIdCardNo);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 检测能否添加就诊人
     *
     * @param context
     * @param listener
     */
    public static void checkPatientAddRes(Context context,
                                          IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_135);

        // null is passed as the response class while the listener is typed Boolean. Every
        // Boolean-typed method in this class does the same, so no response class is chosen here
        // for those replies.
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 修改就诊人，其余选填项传空
     *
     * @param context
     * @param patId
     * @param patName
     * @param phoneNo        手机号
     * @param idCardNo       身份证
     * @param relation       与就诊人关系
     * @param defaultPatFlag 默认就诊人标识
     * @param listener
     */
    public static void modifyPatientRes(Context context, Long patId, String patName, String phoneNo,
                                 String idCardNo, String relation, String defaultPatFlag,
                                 IHttpRequestListener<PatientDetailRes> listener) {
        // The six trailing nulls fill isMarry, workUnit, email, addr, postNo and sex of the full
        // overload, in that order. Five of these are Strings, so reordering either signature would
        // shift values into the wrong keys without a compile error.
        modifyPatientRes(context, patId, patName, phoneNo, idCardNo, relation, defaultPatFlag, null, null, null, null, null, null, listener);
    }

    /**
     * 修改就诊人
     *
     * @param context
     * @param patId
     * @param postNo        选填 邮编
     * @param isMarry       选填 婚姻状况
     * @param patName
     * @param workUnit      选填 工作单位
     * @param email         选填 邮箱
     * @param addr          选填 联系地址
     * @param defaultPatFlag 默认就诊人标识
     * @param relation       与就诊人关系
     * @param idCardNo       身份证
     * @param phoneNo        手机号
     * @param sex            选填 性别
     * @param listener
     */
    public static void modifyPatientRes(Context context, Long patId, String patName, String phoneNo,
            String idCardNo, String relation, String defaultPatFlag, String isMarry, String workUnit, String email, String addr,
            String postNo, Integer sex, IHttpRequestListener<PatientDetailRes> listener) {
        // Unlike addPatientRes, this body has no idCardType, birthday, guardianName or
        // guardianIdCardNo, so those fields are never sent by this call.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_140);
        BaseJSONObject params = new BaseJSONObject();
        // patId selects the record to update. All other keys are put even when null, so the short
        // overload sends null for the six optional fields rather than leaving them out here.
        params.put("patId", patId);
        params.put("patName", patName);
        params.put("phoneNo", phoneNo);
        params.put("idCardNo", idCardNo);
        params.put("isMarry", isMarry);
        params.put("workUnit", workUnit);
        params.put("email", email);
        params.put("addr", addr);
        params.put("relation", relation);
        params.put("defaultPatFlag", defaultPatFlag);
        params.put("postNo", postNo);
        params.put("sex", sex);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 删除就诊人
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void deletePatientRes(Context context, Long patId,
                                        IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_150);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 设置默认就诊人
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void setDefaultPatientRes(Context context, Long patId,
                                            IHttpRequestListener<Boolean> listener) {
        // deletePatientRes, setDefaultPatientRes and cancelDefaultPatientRes send the same one-key
        // body and differ only in sub code: 150, 160 and 180.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_160);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 获取默认就诊人
     *
     * @param context
     * @param listener
     */
    public static void getDefaultPatientRes(Context context,
                                            IHttpRequestListener<PatientDetailRes> listener) {
        // Builds the same request as the overload below, with sub code 170 and no body. The only
        // difference is the listener type: IHttpRequestListener here and IHttpRequestTimeListener
        // there, each wrapped by CommonCallBack.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_170);

        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取默认就诊人
     *
     * @param context
     * @param listener
     */
    public static void getDefaultPatientRes(Context context, IHttpRequestTimeListener<PatientDetailRes> listener) {
        // Same URL, header and response class as the other overload, so choosing between them only
        // changes which listener CommonCallBack is built from.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_170);
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 取消默认就诊人
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void cancelDefaultPatientRes(Context context, Long patId,
                                               IHttpRequestListener<Boolean> listener) {
        // Takes a patient id, whereas getDefaultPatientRes sends no body at all.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_180);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);


        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 查询就诊人可用的卡类型
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void getCardTypeListRes(Context context, Long patId,
                                          IHttpRequestListener<PatientCardTypeListRes> listener) {
        // Card operations keep the same service code "60040" as patient operations; only the sub
        // code moves into the 200 range.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_200);

        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardTypeListRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询就诊人卡列表
     *
     * @param context
     * @param patId    就诊人id
     * @param listener
     */
    public static void getPatientCardListRes(Context context, Long patId,
                                             IHttpRequestListener<PatientCardListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_210);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /**
     * 卡详情
     *
     * @param context
     * @param patId
     * @param pcId
     * @param listener
     */
    public static void getPatientCardDetailRes(Context context, Long patId, Long pcId,
                                               IHttpRequestListener<PatientCardListRes> listener) {
        // The reply is parsed as PatientCardListRes, the same response class used by
        // getPatientCardListRes, getDefaultCardRes and getCardNewDetail.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_220);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /**
     * 添加就诊卡
     *
     * @param context
     * @param patId       就诊人id
     * @param patCardType 卡类型
     * @param patCardNo   就诊卡的卡号
     * @param defaultFlag 默认就诊卡标识
     * @param phoneNo     手机号
     * @param listener
     */
    public static void addCardRes(Context context, Long patId, Integer patCardType, String patCardNo, String defaultFlag
            , String phoneNo, IHttpRequestListener<PatientCardAddRes> listener) {
        // patCardType is an Integer while defaultFlag and phoneNo are strings. The reply type
        // PatientCardAddRes is also used by queryCardListRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_230);

        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("patCardType", patCardType);
        params.put("patCardNo", patCardNo);
        params.put("defaultFlag", defaultFlag);
        params.put("phoneNo", phoneNo);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param patId    就诊人id
     * @param pcId     就诊卡id
     * @param listener
     */
    public static void getCodeRes(Context context, Long patId, Long pcId,
                                  IHttpRequestListener<Boolean> listener) {
        // Sends only the patient and card ids, not a phone number. getVoiceCodeRes sends the
        // identical body and differs only by using sub code 245 instead of 240.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_240);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 就诊卡身份验证
     *
     * @param context
     * @param pcId     就诊卡id
     * @param patId    就诊人id
     * @param vcode    短信验证码
     * @param listener
     */
    public static void cardAuthenticateRes(Context context, Long pcId, Long patId, String vcode
            , IHttpRequestListener<Boolean> listener) {
        // The body pairs the card and patient ids with vcode, the code named in the Javadoc. pcId
        // comes first in this parameter list, unlike getCodeRes and the other two-id methods, and
        // both ids are Long. A swapped call therefore compiles and sends the ids under the wrong
        // keys.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_250);
        BaseJSONObject params = new BaseJSONObject();
        params.put("pcId", pcId);
        params.put("patId", patId);
        params.put("vcode", vcode);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 删除就诊卡
     *
     * @param context
     * @param patId    就诊人id
     * @param pcId     就诊卡id
     * @param listener
     */
    public static void deleteCardRes(Context context, Long patId, Long pcId,
                                     IHttpRequestListener<Boolean> listener) {
        // Same two-id body as setDefaultCard, cancelDefaultCardRes, getCodeRes and
        // getVoiceCodeRes, all of which take patId before pcId.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_260);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 设置默认就诊卡
     *
     * @param context
     * @param patId
     * @param pcId
     * @param listener
     */
    public static void setDefaultCard(Context context, Long patId, Long pcId,
                                      IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_270);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 查询默认就诊卡
     *
     * @param context
     * @param patId
     * @param listener
     */
    public static void getDefaultCardRes(Context context, Long patId,
                                         IHttpRequestListener<PatientCardListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_280);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }


    /**
     * 就诊人提交医保卡
     *
     * @param context
     * @param patId
     * @param patCardType   卡类型
     * @param defaultFlag   默认卡标识
     * @param patBankCardNo 社保号码
     * @param listener
     */
    public static void submitMedCardRes(Context context, Long patId, Integer patCardType, String defaultFlag,
                                        String patBankCardNo, String addr, String province, String city, String county,
                                        String postNo, String insType, String folk, IHttpRequestListener<PatientMedCardRes> listener) {
        // Eleven keys are put, nulls included. patBankCardNo carries the number the Javadoc calls
        // the social security number. The reply is PatientMedCardRes rather than a Boolean.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_290);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("patCardType", patCardType);
        params.put("defaultFlag", defaultFlag);
        params.put("patBankCardNo", patBankCardNo);
        params.put("addr", addr);
        params.put("province", province);
        params.put("city", city);
        params.put("county", county);
        params.put("postNo", postNo);
        params.put("insType", insType);
        params.put("folk", folk);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientMedCardRes.class, getBaseSecurityConfig());
    }

    /**
     * 添加就诊卡和绑定就诊卡时，获取帮助信息
     *
     * @param context
     * @param listener
     */
    public static void getAddCardHelpRes(Context context,
                                         IHttpRequestListener<PatientCardAddHelpRes> listener) {
        // No patient or card id is sent, so this request carries nothing that could make the reply
        // differ per patient.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_300);
        CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardAddHelpRes.class, getBaseSecurityConfig());
    }

    /**
     * 取消默认就诊卡
     *
     * @param context
     * @param patId
     * @param pcId
     * @param listener
     */
    public static void cancelDefaultCardRes(Context context, Long patId, Long pcId,
                                            IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_310);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 查询卡
     *
     * @param context
     * @param patId
     * @param patCardType
     * @param listener
     */
    public static void queryCardListRes(Context context, Long patId, Integer patCardType,
                                        IHttpRequestListener<PatientCardAddRes> listener) {
        // patCardType narrows the query to one card type. The reply shares PatientCardAddRes with
        // addCardRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_320);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("patCardType", patCardType);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardAddRes.class, getBaseSecurityConfig());
    }


    /**
     * 查询当前就诊卡最新信息
     *
     * @param context  上下文
     * @param patId    患者Id
     * @param pcId     卡Id
     * @param listener 回调方法
     */
    public static void getCardNewDetail(Context context, Long patId, Long pcId,
                                        IHttpRequestTimeListener<PatientCardListRes> listener) {
        // Uses sub code 235 and an IHttpRequestTimeListener, the only card method taking that
        // listener type. Its body matches getPatientCardDetailRes, which uses sub code 220.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_235);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), PatientCardListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取语音验证码
     *
     * @param context
     * @param patId
     * @param pcId
     * @param listener
     */
    public static void getVoiceCodeRes(Context context, Long patId, Long pcId,
                                       IHttpRequestListener<Boolean> listener) {
        // Same body and Boolean result as getCodeRes, posted to sub code 245 instead of 240.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60040", SUB_CODE_245);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patId", patId);
        params.put("pcId", pcId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

}
