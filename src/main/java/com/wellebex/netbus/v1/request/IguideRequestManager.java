/*
 * Builds and sends the intelligent-guide requests. Each one is a POST to a REST bus URL built from
 * the current hospital id, the inherited BUS_CODE_60100 and one of this class's sub codes. The
 * calls form a drill-down: body regions, then sub-regions by parent id, then symptoms for a
 * region, then sub-symptoms, then the departments for a chosen symptom, with an id picked from one
 * step's result feeding the next. Every method returns at once and holds no state between calls.
 * Results reach the caller only through the listener wrapped in a CommonCallBack, parsed into the
 * response class given to ajaxPost.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.iguide.BodyRegionsRes;
import com.wellebex.netbus.v1.response.iguide.DiseaseSymptomsRes;
import com.wellebex.netbus.v1.response.iguide.IguideDeptRes;
import com.wellebex.netbus.v1.response.iguide.IguideOffRes;

/**
 * 智能导诊相关
 *
 */
public class IguideRequestManager extends BaseRequestManager {
    /**
     * Each sub code picks one endpoint under BUS_CODE_60100 and each method uses exactly one; 140,
     * 150 and 160 are the three symptom-to-department queries.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_120 = "120";
    private static final String SUB_CODE_130 = "130";
    private static final String SUB_CODE_140 = "140";
    private static final String SUB_CODE_150 = "150";
    private static final String SUB_CODE_160 = "160";
    /**
     * Maps the caller's crowd choice to the integer sent as suitableCrowd in the two symptom
     * queries, e.g. FEMALE is sent as 2; KID is a third value alongside the two sexes, not a
     * separate field.
     */
    public enum IguideSexEnum {
        MALE(1),
        FEMALE(2),
        KID(3);

        private int sexCode;
        IguideSexEnum(int code){
            this.sexCode = code;
        }

        /**
         * Returns the code given to the constructor, which is the exact value the server receives.
         */
        public int val(){
            return sexCode;
        }
    }

    /**
     * 获取人体部位列表
     *
     * @param context
     * @param listener
     */
    public static void getBodyListRes(Context context, IHttpRequestListener<BodyRegionsRes> listener) {
        // The top-level region list takes no parameters, so this is the only call here that uses
        // the ajaxPost overload without a params object.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_100);
        CloudUtil.ajaxPost(uri, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), BodyRegionsRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取子人体部位列表
     *
     * @param context
     * @param parBodyId     父级部位Id
     * @param listener
     */
    public static void getSubBodyListRes(Context context, Long parBodyId, IHttpRequestListener<BodyRegionsRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_110);
        BaseJSONObject params = new BaseJSONObject();
        // The id of a region chosen from a previous BodyRegionsRes is sent under the key
        // parBodyPartId, and the reply has the same BodyRegionsRes shape as the top level.
        params.put("parBodyPartId", parBodyId);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), BodyRegionsRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取部位相关症状
     *
     * @param context
     * @param bodyPartId    部位Id
     * @param sexEnum       所属性别
     * @param listener
     */
    public static void getSymptomListRes(Context context, Long bodyPartId, IguideSexEnum sexEnum, IHttpRequestListener<DiseaseSymptomsRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_120);
        BaseJSONObject params = new BaseJSONObject();
        params.put("bodyPartId", bodyPartId);
        // A null sexEnum leaves suitableCrowd out of the request entirely, so the symptom query is
        // not narrowed by crowd.
        if (sexEnum != null) {
            params.put("suitableCrowd", sexEnum.val());
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), DiseaseSymptomsRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取子症状列表
     * @param context
     * @param parSympId     父级症状Id
     * @param sexEnum       所属性别
     * @param listener
     */
    public static void getSubSymptomListRes(Context context, Long parSympId, IguideSexEnum sexEnum, IHttpRequestListener<DiseaseSymptomsRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_130);
        BaseJSONObject params = new BaseJSONObject();
        // Unlike getSymptomListRes, the parent key here is parSympId and takes a symptom id from
        // an earlier symptom list; the crowd filter follows the same null rule.
        params.put("parSympId", parSympId);
        if (sexEnum != null) {
            params.put("suitableCrowd", sexEnum.val());
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), DiseaseSymptomsRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取症状所属科室列表
     *
     * @param context
     * @param sympId        症状Id
     * @param listener
     */
    public static void getIguideOffListRes(Context context, Long sympId, IHttpRequestListener<IguideOffRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_140);
        BaseJSONObject params = new BaseJSONObject();
        // The symptom id is sent under the key issId, the same key both department queries below
        // use.
        params.put("issId", sympId);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), IguideOffRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取症状对应所有适宜科室
     *
     * @param context
     * @param issId     症状Id
     * @param listener
     */
    public static void getIguideDeptListRes(Context context, Long issId, IHttpRequestListener<IguideDeptRes> listener) {
        // Sends the same issId body as getIguideOffListRes but to sub code 150, and parses an
        // IguideDeptRes instead of an IguideOffRes.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_150);
        BaseJSONObject params = new BaseJSONObject();
        params.put("issId", issId);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), IguideDeptRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取症状对应所有适宜科室2接口
     *
     * @param context
     * @param issId     症状Id
     * @param listener
     */
    public static void getIguideDeptListV2Res(Context context, Long issId, IHttpRequestListener<IguideDeptRes> listener) {
        // Same request body and response type as getIguideDeptListRes; only the sub code 160
        // differs, so callers can switch between the two without changing arguments or result
        // handling.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60100, SUB_CODE_160);
        BaseJSONObject params = new BaseJSONObject();
        params.put("issId", issId);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), IguideDeptRes.class, BaseRequestManager.getBaseSecurityConfig());
    }
}
