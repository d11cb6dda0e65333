/*
 * Sends the home-screen and app-configuration requests: startup and home banners, navigation
 * menus, two versions of global search, system enums and parameter configs, area config, user
 * extra info and hospital custom config. Every method builds a URL with getRestBusUrl from the
 * current hospital id, the inherited BUS_CODE_60010 and one sub code. It fills a BaseJSONObject
 * and posts it with the shared header and security config. Results arrive only through a listener
 * wrapped in CommonCallBack. Several methods substitute a default for a null argument, so
 * bannerType, module, md5 and md5Key are always filled, and two enums turn typed choices into the
 * strings the server expects.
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
import com.wellebex.netbus.v1.response.main.AdvertiseInfoRes;
import com.wellebex.netbus.v1.response.main.AreaConfigRes;
import com.wellebex.netbus.v1.response.main.BannerInfoRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchV2Res;
import com.wellebex.netbus.v1.response.main.HosCustomConfigRes;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;
import com.wellebex.netbus.v1.response.main.SysConfigPageRes;
import com.wellebex.netbus.v1.response.main.SysConfigRes;
import com.wellebex.netbus.v1.response.system.UserExtraInfoRes;

import java.util.Map;

/**
 * 首页相关数据请求
 *
 */
public class MainRequestManager extends BaseRequestManager {

    /**
     * Each constant carries the string sent as the search type, e.g. Doc is sent as "doctor" and
     * Entry as "grid"; because these differ from the constant names, the requests use
     * getTypeName() rather than name().
     */
    public enum GlobalSearchType {
        Entry("grid"), Doc("doctor"), Hos("hospital"), Sick("sick"), Section("section"), Dept("dept");

        private String typeName;

        GlobalSearchType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Each constant holds the enumType key string that getSysEnumRes sends, e.g. IDCardType is
     * sent as ID_CARD_TYPE.
     */
    public enum SysEnumType {
        CancelReason("CANCEL_REG_REASON"), //退号原因
        Relation("RELATION"),   //就诊人关系
        IDCardType("ID_CARD_TYPE"), //证件类型
        FolkName("FOLK_NAME");//民族

        private String typeName;

        SysEnumType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Sub codes select endpoints under BUS_CODE_60010; 125 serves the second global search and 111
     * the picture variant of system config, and each code is used by exactly one method.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_103 = "103";
    private static final String SUB_CODE_105 = "105";
    private static final String SUB_CODE_106 = "106";
    private static final String SUB_CODE_109 = "109";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_111 = "111";
    private static final String SUB_CODE_125 = "125";
    private static final String SUB_CODE_310 = "310";
    private static final String SUB_CODE_330 = "330";

    /**
     * 获取启动引导页或启动页
     *
     * @param context
     * @param bannerType    获取页面类型，默认为：startguide【启动导航页】
     * @param listener
     */
    public static void getAdvertiseRes(Context context, String bannerType, IHttpRequestListener<AdvertiseInfoRes> listener) {
        // Delegates with isBegin false, so the isAppNativeBegin flag is left out of the request.
        getAdvertiseRes(context,bannerType,false,listener);
    }

    /**
     * 获取启动引导页或启动页
     * 是否返回app原生版内广告标志
     * @param context
     * @param bannerType    获取页面类型，默认为：startguide【启动导航页】
     * @param isBegin       app原生版请求true
     * @param listener
     */
    public static void getAdvertiseRes(Context context, String bannerType,boolean isBegin,IHttpRequestListener<AdvertiseInfoRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_100);
        BaseJSONObject params = new BaseJSONObject();
        // A null bannerType becomes "startguide", so the key is always filled; any other value,
        // including an empty string, is sent unchanged.
        params.put("bannerType", bannerType == null ? "startguide" : bannerType);
        // The flag is added only when true, so passing false gives the same request as the short
        // overload.
        if (isBegin) {
            params.put("isAppNativeBegin", isBegin);
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context,
                new CommonCallBack(listener), AdvertiseInfoRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 全局搜索检索接口
     *
     * @param context
     * @param keyWord       关键字
     * @param curPage       查询的页
     * @param pageSize      每页记录数
     * @param searchType    搜索的类型
     * @param listener
     */
    public static void getGlobalSearchResultRes(Context context, String keyWord, Integer curPage, Integer pageSize, GlobalSearchType searchType, IHttpRequestListener<GlobalSearchRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_102);
        BaseJSONObject params = new BaseJSONObject();
        params.put("keyWord", keyWord);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        // A null searchType leaves type out; otherwise the enum's wire name goes in, e.g. Hos
        // becomes "hospital".
        if (searchType != null) {
            params.put("type", searchType.getTypeName());
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), GlobalSearchRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取滚动消息列表
     *
     * @param context
     * @param bannerType     banner类型(广告图组)，默认：homebanner [首页banner滚动图]
     * @param listener
     */
    public static void getBannerRes(Context context, String bannerType, IHttpRequestListener<BannerInfoRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_103);
        BaseJSONObject params = new BaseJSONObject();
        // Uses the same defaulting as getAdvertiseRes but falls back to "homebanner", and has no
        // native-begin flag.
        params.put("bannerType", bannerType == null ? "homebanner" : bannerType);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), BannerInfoRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取导航菜单信息
     *
     * @param context
     * @param module        查询的位置，默认为 3
     * @param listener
     */
    public static void getNaviMenuRes(Context context, String module, IHttpRequestListener<NaviMenuRes> listener) {
        // Short form that delegates with isBegin false, like the getAdvertiseRes pair.
        getNaviMenuRes(context,module,false,listener);
    }

    /**
     * 获取导航菜单信息
     *
     * @param context
     * @param module        查询的位置，默认为 3
     * @param isBegin       app原生版请求true
     * @param listener
     */
    public static void getNaviMenuRes(Context context, String module,boolean isBegin,IHttpRequestListener<NaviMenuRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_105);
        BaseJSONObject params = new BaseJSONObject();
        // A null module becomes the string "3", so the value is always sent as text, never as a
        // number.
        params.put("module", module == null ? "3" : module);
        if (isBegin) {
            params.put("isAppNativeBegin", isBegin);
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), NaviMenuRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取系统枚举配置类型
     *
     * @param context
     * @param enumType    枚举键值（不传查询全部）
     * @param listener
     */
    public static void getSysEnumRes(Context context, SysEnumType enumType, IHttpRequestListener<Map<String, String>> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_106);
        BaseJSONObject params = new BaseJSONObject();
        // A null enumType leaves the params object empty.
        if (enumType != null) {
            params.put("enumType", enumType.getTypeName());
        }
        // The reply is parsed with the raw Map class; the String key and value types in the
        // listener exist only at compile time because generics are erased at runtime.
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), Map.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取系统参数枚举配置
     *
     * @param context
     * @param module        参数所属模块
     * @param paramcode     参数代码
     * @param channel       渠道
     * @param listener
     */
    public static void getSysConfigRes(Context context, String module, String paramcode, Integer channel, IHttpRequestListener<SysConfigRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_109);
        BaseJSONObject params = new BaseJSONObject();
        try {
            // parseLong throws NumberFormatException for null, for non-digit text and for values
            // outside the long range, and the catch takes all of them; e.g. "1024" is put as the
            // number 1024, while "H01" leaves hosId out.
            params.put("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
        } catch (Exception e) {
            // 医院Id不是数字时不传 hosId
        }
        params.put("module", module);
        params.put("paramcode", paramcode);
        // module, paramcode and channel are put without defaults or checks, unlike the hosId step
        // above.
        params.put("channel", channel);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), SysConfigRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取系统参数配置-查询图片
     *
     * @param context
     * @param module        参数所属模块
     * @param paramcode     参数代码
     * @param channel       渠道
     * @param md5Key        根据接口获取参数值为md5key
     * @param listener
     */
    public static void getSysConfigV2Res(Context context, String module, String paramcode, Integer channel, String md5Key, IHttpRequestListener<SysConfigPageRes> listener) {
        // Builds the same body as getSysConfigRes plus md5Key, sends it to sub code 111 and parses
        // the reply as SysConfigPageRes.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_111);
        BaseJSONObject params = new BaseJSONObject();
        try {
            params.put("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
        } catch (Exception e) {
            // 医院Id不是数字时不传 hosId
        }
        params.put("module", module);
        params.put("paramcode", paramcode);
        params.put("channel", channel);
        // A null md5Key is replaced by a fixed 32-character string, so the key always holds a
        // value of that length.
        params.put("md5Key", md5Key == null ? "00000000000000000000000000000000" : md5Key);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), SysConfigPageRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 全局搜索检索接口(2)
     *
     * @param context
     * @param keyWord       关键字
     * @param curPage       查询的页
     * @param pageSize      每页记录数
     * @param searchType    搜索的类型
     * @param listener
     */
    public static void getGlobalSearchV2ResultRes(Context context, String keyWord, Integer curPage, Integer pageSize, GlobalSearchType searchType, IHttpRequestListener<GlobalSearchV2Res> listener) {
        // The request body is the same as in getGlobalSearchResultRes; only sub code 125 and the
        // GlobalSearchV2Res parse target differ.
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_125);
        BaseJSONObject params = new BaseJSONObject();
        params.put("keyWord", keyWord);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        if (searchType != null) {
            params.put("type", searchType.getTypeName());
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), GlobalSearchV2Res.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * APP获取区域配置
     *
     * @param context
     * @param md5       区域配置的md5，首次请求传 first
     * @param listener
     */
    public static void getAreaConfigRes(Context context, String md5, IHttpRequestListener<AreaConfigRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_110);
        BaseJSONObject params = new BaseJSONObject();
        // A null md5 is sent as "first"; any other value passes through unchanged.
        params.put("md5", md5 == null ? "first" : md5);
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), AreaConfigRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取用户扩展信息
     *
     * @param context
     * @param interceptMsg           是否返回拦截消息（为false时不传）
     * @param listener
     */
    public static void getUserExtraInfo(Context context, boolean interceptMsg, IHttpRequestListener<UserExtraInfoRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_310);
        BaseJSONObject params = new BaseJSONObject();
        // isInterceptMsg is added only when true, so passing false gives the same request as
        // leaving it out.
        if (interceptMsg) {
            params.put("isInterceptMsg", interceptMsg);
        }
        CloudUtil.ajaxPost(uri, params, BaseRequestManager.getRestRequestHeader(true), context, new CommonCallBack(listener), UserExtraInfoRes.class, BaseRequestManager.getBaseSecurityConfig());
    }

    /**
     * 获取医院定制化配置
     *
     * @param context
     * @param cateType                  配置类别
     * @param listener
     */
    public static void getHosCustomConfigRes(Context context, String cateType, IHttpRequestListener<HosCustomConfigRes> listener) {
        String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60010, SUB_CODE_330);
        BaseJSONObject params = new BaseJSONObject();
        // cateType has no default, so a null category is passed to put as is; the unqualified
        // header and security calls are the same inherited BaseRequestManager methods used
        // elsewhere.
        params.put("cateType", cateType);
        CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), HosCustomConfigRes.class, getBaseSecurityConfig());
    }
}
