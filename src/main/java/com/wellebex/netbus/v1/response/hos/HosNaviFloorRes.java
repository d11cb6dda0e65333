/*
 * Holds one floor of a hospital navigation map: its name, floor-plan URL and the department
 * entries on that floor. It is a Parcelable; writeToParcel writes the floor, the plan and then the
 * departments as a parcelable array, and the Parcel constructor reads them back in the same order.
 * getFloorNames extracts the floor names in list order for display.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HosNaviFloorRes implements Parcelable {

    /**
     * 楼层名称
     */
    private String floor;

    /**
     * 平面图URL地址
     */
    private String plan;

    /**
     * 楼层对应的科室信息
     */
    private List<HosNaviFloorDeptRes> depts;

    public HosNaviFloorRes() {
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public List<HosNaviFloorDeptRes> getDepts() {
        return depts;
    }

    public void setDepts(List<HosNaviFloorDeptRes> depts) {
        this.depts = depts;
    }

    @Override
    public String toString() {
        return "HosNaviFloorRes [floor=" + floor + ", plan=" + plan + ", depts=" + depts + "]";
    }

    /**
     * A null list yields an empty list; null floor names are kept as null entries.
     */
    public static List<String> getFloorNames(List<HosNaviFloorRes> hosNaviFloorList) {
        List<String> floorNames = new ArrayList<String>();
        if (hosNaviFloorList != null) {
            for (int i = 0; i < hosNaviFloorList.size(); i++) {
                floorNames.add(hosNaviFloorList.get(i).getFloor());
            }
        }
        return floorNames;
    }

    @SuppressWarnings("unchecked")
    public HosNaviFloorRes(Parcel parcel) {
        floor = parcel.readString();
        plan = parcel.readString();
        // Passing the class loader of HosNaviFloorDeptRes lets the parcel create those element
        // objects.
        Parcelable[] pars = parcel.readParcelableArray(HosNaviFloorDeptRes.class.getClassLoader());
        // readParcelableArray returns Parcelable[], so the elements are copied into a
        // HosNaviFloorDeptRes[] (an element of any other type throws ArrayStoreException) and then
        // wrapped by Arrays.asList. The resulting list is fixed-size, so add or remove on it
        // throws UnsupportedOperationException.
        depts = Arrays.asList(Arrays.asList(pars).toArray(new HosNaviFloorDeptRes[pars.length]));
    }

    public static final Parcelable.Creator<HosNaviFloorRes> CREATOR = new Creator<HosNaviFloorRes>() {

        @Override
        public HosNaviFloorRes createFromParcel(Parcel source) {
            return new HosNaviFloorRes(source);
        }

        @Override
        public HosNaviFloorRes[] newArray(int size) {
            return new HosNaviFloorRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(floor);
        dest.writeString(plan);
        // Converts the list to a typed array because the departments are written as a parcelable
        // array; the read side expects this array right after plan.
        dest.writeParcelableArray(depts.toArray(new HosNaviFloorDeptRes[depts.size()]), flags);
    }
}
