/*
 * Sends the remote-consultation requests: creating consultation and triage orders, paging through
 * consultations and doctors, loading an order's detail, liking, ending treatment, sending the
 * condition description and reading a doctor's enabled consultation types. Every method builds its
 * URL with getPublicRestBusUrl from the current hospital id, the inherited BUS_CODE_90180 and one
 * sub code. It then fills a BaseJSONObject and posts it with the shared header and security
 * config. Results come back only through the listener wrapped in CommonCallBack. Most order calls
 * identify an order by the pair of consId and consType.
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
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationListRes;
import com.wellebex.netbus.v1.response.interrogationnet.DocConsBizRes;
import com.wellebex.netbus.v1.response.interrogationnet.InterrogationnetDocPageListRes;

import java.util.List;

import org.json.JSONArray;

/**
 *
 * 远程会诊相关接口
 */
public class InterrogationnetRequestManager extends BaseRequestManager {

    /**
     * Sub codes 100 to 108 each select one endpoint under BUS_CODE_90180, one per method in this
     * class.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_103 = "103";
    private static final String SUB_CODE_104 = "104";
    private static final String SUB_CODE_105 = "105";
    private static final String SUB_CODE_106 = "106";
    private static final String SUB_CODE_107 = "107";
    private static final String SUB_CODE_108 = "108";

    /**
     * 创建会诊订单
     */
    public static void createConsBizTypeOrderRes(Context context, Long patId, String consType,
                                                 String patWords, List<String> uploadPics, Long docId,
                                                 IHttpRequestListener<String> listener) {
        // The order is created with String.class as the result type, so the listener receives the
        // reply as a String rather than a parsed response object.
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_100);
        BaseJSONObject param = new BaseJSONObject();
        param.put("patId", patId);
        param.put("consType", consType);
        param.put("patWords", patWords);
        // Picture references go as a JSON array only when at least one is given, and a null or
        // empty list leaves uploadPics out; e.g. two strings produce a two-element array in list
        // order.
        if(uploadPics!=null && uploadPics.size()>0){
            JSONArray array = new JSONArray();
            for(String pic : uploadPics){
                array.put(pic);
            }
            param.put("uploadPics", array);
        }
        param.put("docId", docId);
        CloudUtil.ajaxPost(uri, param, getRestRequestHeader(true), context, new CommonCallBack(listener),  String.class, getBaseSecurityConfig());
    }

    /**
     * “会诊首页”列表
     */
    public static void getConsultationListRes(Context context, List<String> consTypes,
                                              Integer pageNum, Integer pageSize,
                                              IHttpRequestListener<ConsultationListRes> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_101);
        BaseJSONObject param = new BaseJSONObject();
        // Without consTypes the list is not filtered by type; with them, each type string becomes
        // one array element in the same order.
        if(consTypes != null && consTypes.size()>0){
            JSONArray array = new JSONArray();
            for(String type : consTypes){
                array.put(type);
            }
            param.put("consTypes", array);
        }
        // pageNum and pageSize are boxed and are put as given, with no default or range check.
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        CloudUtil.ajaxPost(uri, param, getRestRequestHeader(true), context, new CommonCallBack(listener), ConsultationListRes.class,getBaseSecurityConfig());
    }

    /**
     * 根据会诊订单Id、会诊类型获取会诊订单详情
     */
    public static void getConsultationByIdRes(Context context, Long consId, String consType,
                                              IHttpRequestTimeListener<ConsultationDetailRes> listener) {
        // The listener here is an IHttpRequestTimeListener rather than IHttpRequestListener, yet
        // it is wrapped by the same CommonCallBack constructor as every other call.
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_102);
        BaseJSONObject param = new BaseJSONObject();
        param.put("consId", consId);
        param.put("consType", consType);
        CloudUtil.ajaxPost(uri, param, getRestRequestHeader(true), context, new CommonCallBack(listener), ConsultationDetailRes.class, getBaseSecurityConfig());
    }

    /**
     * 对会诊的点赞或取消点赞
     */
    public static void supportOrCancleConsultation(Context context, Long consId, String consType, int likeType,
                                                   IHttpRequestListener<Boolean> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_103);
        BaseJSONObject params = new BaseJSONObject();
        params.put("consId", consId);
        params.put("consType", consType);
        // likeType selects between liking and cancelling, and is passed through as an int with no
        // check on its value.
        params.put("likeType", likeType);
        CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 申请结束诊疗
     */
    public static void setTreatmentFinishedRes(Context context, long consId, String consType,
                                               IHttpRequestListener<Boolean> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_104);
        BaseJSONObject param = new BaseJSONObject();
        // consId is a primitive long here, so it cannot arrive as null; zero or negative values
        // are turned into null before being put, e.g. 0 becomes null while 57 is put as 57.
        param.put("consId", consId <= 0 ? null : consId);
        param.put("consType", consType);
        CloudUtil.ajaxPost(uri, param, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 创建分诊订单
     */
    public static void createTriageOrderRes(Context context, String consType, Long docId, Long oriConsId,
                                            IHttpRequestListener<String> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_105);
        BaseJSONObject params = new BaseJSONObject();
        params.put("consType", consType);
        params.put("docId", docId);
        // All three values are put as given, nulls included, and the result is parsed as a String,
        // as in createConsBizTypeOrderRes.
        params.put("oriConsId", oriConsId);
        CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), String.class, getBaseSecurityConfig());
    }

    /**
     * 沟通订单中，发送病情描述
     *
     * @param context
     * @param consId  consId
     * @param consType    订单类型
     * @param listener
     */
    public static void sendDescRes(Context context, Long consId, String consType, IHttpRequestListener<Boolean> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_106);
        BaseJSONObject params = new BaseJSONObject();
        params.put("consId", consId);
        params.put("consType", consType);
        // Takes the same consId and consType pair as the detail and finish calls, and parses a
        // Boolean reply like setTreatmentFinishedRes.
        CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
    }

    /**
     * 查询远程会诊医生列表-分页
     */
    public static void getInterrogationnetDoclistRes(Context context, Long mediLevel, String consType,
                                                     Long sectId, Integer pageNum, Integer pageSize,
                                                     IHttpRequestListener<InterrogationnetDocPageListRes> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_107);
        BaseJSONObject params = new BaseJSONObject();
        // Every filter and paging value is put unconditionally, unlike consTypes in
        // getConsultationListRes, so a null filter is still passed to put under its key.
        params.put("mediLevel", mediLevel);
        params.put("consType", consType);
        params.put("sectId", sectId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), InterrogationnetDocPageListRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医生会诊开通状态
     */
    public static void getConsBizTypeListRes(Context context, Long docId,
                                             IHttpRequestListener<DocConsBizRes> listener) {
        String uri = WellebexUrlManager.getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_90180, SUB_CODE_108);
        BaseJSONObject param = new BaseJSONObject();
        // The doctor id alone selects the record, and the reply is parsed into DocConsBizRes.
        param.put("docId", docId);
        CloudUtil.ajaxPost(uri, param, getRestRequestHeader(true), context, new CommonCallBack(listener), DocConsBizRes.class, getBaseSecurityConfig());
    }

}
