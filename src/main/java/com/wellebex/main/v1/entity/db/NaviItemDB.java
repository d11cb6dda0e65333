/*
 * Extends the NaviMenuRes response with a local database id marked @Id and an int image resource,
 * and makes it Parcelable so it can travel in a Bundle or Intent. The copy constructor takes its
 * fields from a response object. The Parcel constructor and writeToParcel must stay in step,
 * because a Parcel is read back strictly in the order it was written.
 */
package com.wellebex.main.v1.entity.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;

public class NaviItemDB extends NaviMenuRes implements Parcelable {

	@Id
	private int localId;

	private int imgResId;

	public int getLocalId() {
		return localId;
	}

	public void setLocalId(int localId) {
		this.localId = localId;
	}

	public int getImgResId() {
		return imgResId;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public NaviItemDB() {
	}

	/**
	 * A null argument leaves every inherited field at its default instead of throwing; localId and
	 * imgResId are not copied either way.
	 */
	public NaviItemDB(NaviMenuRes navi) {
		if(navi!=null) {
			this.appCode = navi.getAppCode();
			this.img = navi.getImg();
			this.title = navi.getTitle();
			this.subTitle = navi.getSubTitle();
			this.linkType = navi.getLinkType();
			this.link = navi.getLink();
			this.site = navi.getSite();
			this.minImg = navi.getMinImg();
			this.minImgStime = navi.getMinImgStime();
			this.minImgEtime = navi.getMinImgEtime();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads nine values: five strings, the imgResId int, then three more strings. Adding a field
	 * means changing this constructor and writeToParcel at the same position.
	 */
	public NaviItemDB(Parcel parcel){
		this.appCode = parcel.readString();
		this.img = parcel.readString();
		this.title = parcel.readString();
		this.linkType = parcel.readString();
		this.link = parcel.readString();
		this.imgResId = parcel.readInt();
		this.minImg = parcel.readString();
		this.minImgStime = parcel.readString();
		this.minImgEtime = parcel.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.appCode);
		parcel.writeString(this.img);
		parcel.writeString(this.title);
		parcel.writeString(this.linkType);
		parcel.writeString(this.link);
		parcel.writeInt(this.imgResId);
		parcel.writeString(this.minImg);
		parcel.writeString(this.minImgStime);
		parcel.writeString(this.minImgEtime);
	}

	public static final Creator<NaviItemDB> CREATOR = new Creator<NaviItemDB>() {
		@Override
		public NaviItemDB createFromParcel(Parcel parcel) {
			return new NaviItemDB(parcel);
		}

		@Override
		public NaviItemDB[] newArray(int i) {
			return new NaviItemDB[i];
		}
	};
}
