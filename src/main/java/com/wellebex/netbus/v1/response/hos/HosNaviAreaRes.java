/*
 * Describes a popular area inside a hospital for in-hospital navigation: its id, display name and
 * a jump value. It is a Parcelable so Android can pass it between components, and parseData lists
 * the area names for display. Only the id and the name travel through the parcel, so an instance
 * rebuilt by CREATOR has areaValue null.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HosNaviAreaRes implements Parcelable {

    /**
     * 院内热门区域ID
     */
    private Long hotAreaId;

    /**
     * 院内区域名
     */
    private String hosHotAreaName;

    /**
     * 热门区域跳转值
     */
    private String areaValue;

    public HosNaviAreaRes() {
    }

    public Long getHotAreaId() {
        return hotAreaId;
    }

    public void setHotAreaId(Long hotAreaId) {
        this.hotAreaId = hotAreaId;
    }

    public String getHosHotAreaName() {
        return hosHotAreaName;
    }

    public void setHosHotAreaName(String hosHotAreaName) {
        this.hosHotAreaName = hosHotAreaName;
    }

    public String getAreaValue() {
        return areaValue;
    }

    public void setAreaValue(String areaValue) {
        this.areaValue = areaValue;
    }

    /**
     * Returns the names in list order; a null list gives an empty list, and null names are kept as
     * null entries.
     */
    public static ArrayList<String> parseData(List<HosNaviAreaRes> hosNaviAreaRes) {
        ArrayList<String> result = new ArrayList<String>();
        if (hosNaviAreaRes != null) {
            for (int i = 0; i < hosNaviAreaRes.size(); i++) {
                result.add(hosNaviAreaRes.get(i).getHosHotAreaName());
            }
        }
        return result;
    }

    /**
     * Reads the id first and then the name, matching the order in writeToParcel.
     */
    public HosNaviAreaRes(Parcel parcel) {
        hotAreaId = parcel.readLong();
        hosHotAreaName = parcel.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of a given
     * size.
     */
    public static final Parcelable.Creator<HosNaviAreaRes> CREATOR = new Creator<HosNaviAreaRes>() {

        @Override
        public HosNaviAreaRes createFromParcel(Parcel source) {
            return new HosNaviAreaRes(source);
        }

        @Override
        public HosNaviAreaRes[] newArray(int size) {
            return new HosNaviAreaRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so the boxed hotAreaId is unboxed here; the read side must
        // read a long first.
        dest.writeLong(hotAreaId);
        dest.writeString(hosHotAreaName);
    }
}
