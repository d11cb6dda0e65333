/*
 * Holds a single department name and implements Parcelable by writing and reading that one string,
 * so it can be carried inside parcelled data.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼层里的科室（随 HosNaviFloorRes 以 Parcelable 传递）
 */
public class HosNaviFloorDeptRes implements Parcelable {

	/** 科室名称 */
	private String deptName;

	public HosNaviFloorDeptRes() {
	}

	/**
	 * Reads the one string writeToParcel writes; any field added later must be written and read in
	 * the same order.
	 */
	public HosNaviFloorDeptRes(Parcel parcel) {
		deptName = parcel.readString();
	}

	/**
	 * Must stay public, static and named CREATOR for Android to rebuild instances.
	 */
	public static final Parcelable.Creator<HosNaviFloorDeptRes> CREATOR = new Creator<HosNaviFloorDeptRes>() {
		@Override
		public HosNaviFloorDeptRes createFromParcel(Parcel source) {
			return new HosNaviFloorDeptRes(source);
		}

		@Override
		public HosNaviFloorDeptRes[] newArray(int size) {
			return new HosNaviFloorDeptRes[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deptName);
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
