/*
 * Request body for a bridge call that asks the native side to open a screen. Fastjson fills the
 * raw module string and a string parameter map through the setters, and getModule turns that
 * string into a NativeModule constant for the handler's switch.
 */
package com.wellebex.article.v1.web.entity.request;

import java.util.Map;

public class JsNativeEntity {

    public enum NativeModule {WEB, LOGIN, WIKI,MAIN,NAVI,AROUND,CLINICLIST}

    private String module;
    private Map<String, String> param;


    /**
     * Matching is exact and case-sensitive: "clinicList" maps to CLINICLIST, but "Web", an unknown
     * value or a missing module all yield null.
     */
    public NativeModule getModule() {
        NativeModule nativeModule = null;
        if (module != null) {
            if ("web".equals(module)) {
                nativeModule = NativeModule.WEB;
            } else if ("wiki".equals(module)) {
                nativeModule = NativeModule.WIKI;
            } else if ("main".equals(module)) {
                nativeModule = NativeModule.MAIN;
            } else if ("login".equals(module)) {
                nativeModule = NativeModule.LOGIN;
            }else if ("navi".equals(module)) {
                nativeModule = NativeModule.NAVI;
            }else if ("around".equals(module)) {
                nativeModule = NativeModule.AROUND;
            }else if ("clinicList".equals(module)) {
                nativeModule = NativeModule.CLINICLIST;
            }
        }
        return nativeModule;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
