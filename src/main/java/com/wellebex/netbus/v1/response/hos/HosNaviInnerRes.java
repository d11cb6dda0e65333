/*
 * Bundles the in-hospital navigation page URL with its list of popular areas; it only holds data
 * and prints both for logging.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.List;

public class HosNaviInnerRes {


    /**
     * 院内导航地址
     */
    private String URL;

    /**
     * 热门区域列表
     */
    private List<HosNaviAreaRes> areaInfo;

    public String getURL() {
        return URL;
    }

    /**
     * The parameter uRL is assigned to the upper-case URL field.
     */
    public void setURL(String uRL) {
        URL = uRL;
    }

    public List<HosNaviAreaRes> getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(List<HosNaviAreaRes> areaInfo) {
        this.areaInfo = areaInfo;
    }

    @Override
    public String toString() {
        return "HosNaviInnerRes [URL=" + URL + ", areaInfo=" + areaInfo + "]";
    }


}
