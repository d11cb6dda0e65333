/*
 * Describes one hospital floor or branch entry (id, name, cover picture id, address) that Android
 * can pass between components as a Parcelable. Static helpers turn a list of entries into their
 * display names, as a list or as a CharSequence array, for pickers. The Parcel constructor and
 * writeToParcel must keep the same field order: id, name, picture id, address.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层分院列表
 *
 */
public class HosAreaListRes implements Parcelable {

	/**
	 * 楼层编号
	 */
	private long hosDistId;

	/**
	 * 楼层名称
	 */
	private String distName;

	/**
	 * 楼层封面ID
	 */
	private String distPicId;

	/**
	 * 楼层地址
	 */
	private String address;


	public long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getDistName() {
		return distName;
	}

	public void setDistName(String distName) {
		this.distName = distName;
	}

	public String getDistPicId() {
		return distPicId;
	}

	public void setDistPicId(String distPicId) {
		this.distPicId = distPicId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "HosAreaListRes [hosDistId=" + hosDistId + ", distName="
				+ distName + ", distPicId=" + distPicId + ", address="
				+ address + "]";
	}

	/**
	 * Returns the names in list order; a null list gives an empty list, and a null name is added
	 * as a null entry.
	 */
	public static ArrayList<String> parseData(List<HosAreaListRes> hosAreaListRes) {
		ArrayList<String> result = new ArrayList<String>();
		if (hosAreaListRes != null) {
			for (int i = 0; i < hosAreaListRes.size(); i++) {
				result.add(hosAreaListRes.get(i).getDistName());
			}
		}
		return result;
	}

	/**
	 * Builds an array the same length as the list, with each slot holding that entry's name, e.g.
	 * two entries named X and Y give {X, Y}; null names stay null.
	 */
	public static CharSequence[] parseDataChar(List<HosAreaListRes> hosAreaListRes) {
		CharSequence[] result = new CharSequence[hosAreaListRes.size()];
		for (int i = 0; i < hosAreaListRes.size(); i++) {
			result[i] = hosAreaListRes.get(i).getDistName();
		}
		return result;
	}

	public HosAreaListRes() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
	 * put values into the wrong fields.
	 */
	public HosAreaListRes(Parcel parcel) {
		hosDistId = parcel.readLong();
		distName = parcel.readString();
		distPicId = parcel.readString();
		address =parcel.readString();
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to create typed arrays of a given
	 * size.
	 */
	public static final Parcelable.Creator<HosAreaListRes> CREATOR = new Creator<HosAreaListRes>() {

		@Override
		public HosAreaListRes createFromParcel(Parcel source) {
			return new HosAreaListRes(source);
		}

		@Override
		public HosAreaListRes[] newArray(int size) {
			return new HosAreaListRes[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(hosDistId);
		dest.writeString(distName);
		dest.writeString(distPicId);
		dest.writeString(address);
	}
}
