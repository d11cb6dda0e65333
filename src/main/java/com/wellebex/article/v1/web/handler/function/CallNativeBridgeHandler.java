/*
 * Routes a page's request to open a native screen. After the hosId check, the same JSON is parsed
 * into a JsNativeEntity, and its module decides which activity the host opens and with which
 * parameters. Each supported module validates its parameters, replies success, then navigates;
 * LOGIN instead hands the callback to the activity. Failures land in the outer catch and become a
 * failure reply with the exception's message.
 */
package com.wellebex.article.v1.web.handler.function;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.v1.listener.IArticleLoginListener;
import com.wellebex.article.v1.web.entity.request.JsNativeEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class CallNativeBridgeHandler extends BaseBridgeHandler {

    /**
     * Launch parameter keys for the navigation and around screens; the page's lon, lat and city
     * values, and the around type, are copied across under these names.
     */
    private static final String BUNDLE_DATA_NAVI_TYPE = "aroundType";
    private static final String BUNDLE_DATA_NAVI_NAME = "locName";
    private static final String BUNDLE_DATA_NAVI_LON = "longitude";
    private static final String BUNDLE_DATA_NAVI_LAT = "latitude";
    private static final String BUNDLE_DATA_NAVI_CITY = "hosCity";


    public CallNativeBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            this.checkHosId(data, function);
            //获取具体影响模块的实体，路由的具体实现
            JsNativeEntity entity = JSON.parseObject(data, JsNativeEntity.class);
            // A missing or unrecognized module string maps to null, and switching on a null enum
            // throws, so it is rejected here first.
            if (entity.getModule() == null) {
                throw new IllegalArgumentException("The Module Is Wrong");
            }
            switch (entity.getModule()) {
                case WEB:
                    String url = null;
                    // A null param map throws on get; the empty catch leaves url null so the blank
                    // check below reports it.
                    try {
                        url = entity.getParam().get("url");
                    } catch (Exception ex) {
                    }
                    if (Handler_String.isBlank(url)) {
                        throw new IllegalArgumentException("The Url In Param Is Null");
                    }
                    // The page is answered before the article screen opens; the URL is passed
                    // under the key articlelUrl.
                    this.callBackSuc(function, null);
                    BaseJSONObject params = new BaseJSONObject();
                    params.put("articlelUrl", url);
                    mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), params);
                    break;
                case MAIN:
                    this.callBackSuc(function, null);
                    mParent.openHomeActivity();
                    break;
                case WIKI:
                    this.callBackSuc(function, null);
                    mParent.openNewActivity(WikiActionContants.ACTION_WIKI_MAIN_V1.val());
                    break;
                case LOGIN:
                    // No success reply is sent for LOGIN; when the activity implements
                    // IArticleLoginListener, the callback is handed to it instead of being
                    // answered here.
                    if (mParent instanceof IArticleLoginListener) {
                        IArticleLoginListener loginListener = (IArticleLoginListener) mParent;
                        loginListener.setArticleLoginCallBack(function);
                    }

                    WellebexUserManager.clearUserInfo();
                    // Request code 3004 differs from the 3001 used by CallLoginBridgeHandler.
                    mParent.openLoginActivityForResult(3004);
                    break;
                case NAVI: {
                    Double naviLon = null;
                    Double naviLat = null;
                    String locName = null;
                    String naviCity = null;
                    // Parsing stops at the first throw, so one bad value leaves the later fields
                    // null. For example, lon "abc" fails with NumberFormatException, lat is never
                    // read, and the check below rejects the call; a missing lon key or a null map
                    // fails the same way.
                    try {
                        naviLon = Double.parseDouble(entity.getParam().get("lon"));
                        naviLat = Double.parseDouble(entity.getParam().get("lat"));
                        locName = entity.getParam().get("locName");
                        naviCity = entity.getParam().get("city");
                    } catch (Exception ex) {
                    }
                    // All four values are required: lon "116.4", lat "39.9", a non-blank locName
                    // and a non-blank city pass and open the ACTION_HOSNAVI_HOSMAP_V1 screen.
                    if ((naviLon == null) || (naviLat == null) ||
                            Handler_String.isBlank(locName) ||
                            Handler_String.isBlank(naviCity)
                            ) {
                        throw new IllegalArgumentException("All Params Are Needed");
                    }
                    this.callBackSuc(function, null);
                    BaseJSONObject params1 = new BaseJSONObject();
                    params1.put(BUNDLE_DATA_NAVI_LON, naviLon);
                    params1.put(BUNDLE_DATA_NAVI_LAT, naviLat);
                    params1.put(BUNDLE_DATA_NAVI_NAME, locName);
                    params1.put(BUNDLE_DATA_NAVI_CITY, naviCity);
                    mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_V1.val(), params1);
                    break;
                }
                // Same coordinate parsing as NAVI, but city is not read and type is optional.
                case AROUND: {
                    Double naviLon = null;
                    Double naviLat = null;
                    String locName = null;
                    String aroundType = null;
                    try {
                        naviLon = Double.parseDouble(entity.getParam().get("lon"));
                        naviLat = Double.parseDouble(entity.getParam().get("lat"));
                        locName = entity.getParam().get("locName");
                        aroundType = entity.getParam().get("type");
                    } catch (Exception ex) {
                    }
                    // Type is left out of this check, so a null type is still put into the launch
                    // parameters.
                    if ((naviLon == null) || (naviLat == null) || Handler_String.isBlank(locName)) {
                        throw new IllegalArgumentException("All Params Are Needed");
                    }
                    this.callBackSuc(function, null);
                    BaseJSONObject params2 = new BaseJSONObject();
                    params2.put(BUNDLE_DATA_NAVI_LON, naviLon);
                    params2.put(BUNDLE_DATA_NAVI_LAT, naviLat);
                    params2.put(BUNDLE_DATA_NAVI_NAME, locName);
                    params2.put(BUNDLE_DATA_NAVI_TYPE,aroundType);
                    mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSAROUND_V1.val(), params2);
                    break;
                }
                // CLINICLIST is parsed by JsNativeEntity but has no case, so it lands here and
                // fails with "Not Support Now".
                default:
                    throw new IllegalArgumentException("Not Support Now");
            }
        } catch (Exception ex) {
            // Fastjson parse errors, the hosId check and every validation throw end here as one
            // failure reply.
            this.callBackFail(function, ex.getMessage());
        }
    }
}
