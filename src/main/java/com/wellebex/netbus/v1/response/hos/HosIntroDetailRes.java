/*
 * Carries a hospital's introduction fields and can travel between Android components as a
 * Parcelable. writeToParcel writes the eight strings in a fixed order and the Parcel constructor
 * reads them back in that same order; CREATOR is the entry point Android uses to rebuild
 * instances. Adding or reordering a field means changing both methods identically, or values land
 * in the wrong fields.
 */
package com.wellebex.netbus.v1.response.hos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院简介详情（在页面间以 Parcelable 传递）
 */
public class HosIntroDetailRes implements Parcelable {

	/** 医院名称 */
	private String name;
	/** 医院等级 */
	private String nature;
	/** 医院图片 */
	private String picId;
	/** 地址 */
	private String addr;
	/** 电话 */
	private String telNo;
	/** 网址 */
	private String webSite;
	/** 交通（html） */
	private String traffic;
	/** 简介（html） */
	private String summary;

	/**
	 * No-arg constructor for building an instance field by field through the setters.
	 */
	public HosIntroDetailRes() {
	}

	/** 与 writeToParcel 的写入顺序一致 */
	public HosIntroDetailRes(Parcel parcel) {
		name = parcel.readString();
		nature = parcel.readString();
		picId = parcel.readString();
		addr = parcel.readString();
		telNo = parcel.readString();
		webSite = parcel.readString();
		traffic = parcel.readString();
		summary = parcel.readString();
	}

	/**
	 * Android looks up this static field by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<HosIntroDetailRes> CREATOR = new Creator<HosIntroDetailRes>() {
		@Override
		public HosIntroDetailRes createFromParcel(Parcel source) {
			return new HosIntroDetailRes(source);
		}

		@Override
		public HosIntroDetailRes[] newArray(int size) {
			// Returns an array of nulls of the requested size, as Parcelable.Creator requires.
			return new HosIntroDetailRes[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns it as null, so unset fields survive the
		// round trip.
		dest.writeString(name);
		dest.writeString(nature);
		dest.writeString(picId);
		dest.writeString(addr);
		dest.writeString(telNo);
		dest.writeString(webSite);
		dest.writeString(traffic);
		dest.writeString(summary);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
