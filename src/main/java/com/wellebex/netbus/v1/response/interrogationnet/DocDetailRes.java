/*
 * Carries a doctor's profile, with hospital, section, level, expertise and several counts, and
 * makes it Parcelable. writeToParcel and the protected Parcel constructor move the seventeen
 * fields in the same order, using writeLong, writeInt or writeString to match each field's type.
 * InterrogationnetDocListRes extends this class and calls super.writeToParcel and super(in) before
 * handling its own fields, so its data always sits after these fields in the parcel.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

import android.os.Parcel;
import android.os.Parcelable;

public class DocDetailRes implements Parcelable {

    /**
     * The ids and counts are primitives, so they default to 0 and cannot carry null through the
     * parcel; the String fields may be null, and writeString and readString keep that null.
     */
    private long docId;

    private String docName;

    private String headPhoto;

    private String titleShown;

    private int mediLevel;

    private String mediLevelName;

    private int isExpert;

    private String goodAt;

    private long sectId;

    private String sectName;

    private long hosId;

    private String hosName;

    private int regCount;

    private int oltCount;

    private int likeNum;

    private int totalConsCount;

    private String docBizBitStatus;



    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getTitleShown() {
        return titleShown;
    }

    public void setTitleShown(String titleShown) {
        this.titleShown = titleShown;
    }

    public int getMediLevel() {
        return mediLevel;
    }

    public void setMediLevel(int mediLevel) {
        this.mediLevel = mediLevel;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public long getSectId() {
        return sectId;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public int getOltCount() {
        return oltCount;
    }

    public void setOltCount(int oltCount) {
        this.oltCount = oltCount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getTotalConsCount() {
        return totalConsCount;
    }

    public void setTotalConsCount(int totalConsCount) {
        this.totalConsCount = totalConsCount;
    }

    public String getDocBizBitStatus() {
        return docBizBitStatus;
    }

    public void setDocBizBitStatus(String docBizBitStatus) {
        this.docBizBitStatus = docBizBitStatus;
    }

    /**
     * Lets callers build an empty instance and fill it through setters; the subclass's no-argument
     * constructor runs it implicitly.
     */
    public DocDetailRes() {
    }

    /**
     * Parcel finds this CREATOR by name on the concrete class; the subclass declares its own, so a
     * subclass instance is rebuilt through that one and not this.
     */
    public static final Parcelable.Creator<DocDetailRes> CREATOR = new Parcelable.Creator<DocDetailRes>() {
        @Override
        public DocDetailRes createFromParcel(Parcel source) {
            return new DocDetailRes(source);
        }

        @Override
        public DocDetailRes[] newArray(int size) {
            return new DocDetailRes[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write type here pairs with the read at the same position in the constructor below,
        // writeLong with readLong and writeInt with readInt; writing regCount as a long, for
        // example, would shift every field after it.
        dest.writeLong(this.docId);
        dest.writeString(this.docName);
        dest.writeString(this.headPhoto);
        dest.writeString(this.titleShown);
        dest.writeInt(this.mediLevel);
        dest.writeString(this.mediLevelName);
        dest.writeInt(this.isExpert);
        dest.writeString(this.goodAt);
        dest.writeLong(this.sectId);
        dest.writeString(this.sectName);
        dest.writeLong(this.hosId);
        dest.writeString(this.hosName);
        dest.writeInt(this.regCount);
        dest.writeInt(this.oltCount);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.totalConsCount);
        // docBizBitStatus is written last, so the subclass's first value, oltStar, follows it
        // directly in the parcel.
        dest.writeString(this.docBizBitStatus);
    }

    /**
     * Protected so the subclass can call it as super(in); it reads exactly the bytes writeToParcel
     * wrote, which leaves the parcel at the start of the subclass's data.
     */
    protected DocDetailRes(Parcel in) {
        this.docId = in.readLong();
        this.docName = in.readString();
        this.headPhoto = in.readString();
        this.titleShown = in.readString();
        this.mediLevel = in.readInt();
        this.mediLevelName = in.readString();
        this.isExpert = in.readInt();
        this.goodAt = in.readString();
        this.sectId = in.readLong();
        this.sectName = in.readString();
        this.hosId = in.readLong();
        this.hosName = in.readString();
        this.regCount = in.readInt();
        this.oltCount = in.readInt();
        this.likeNum = in.readInt();
        this.totalConsCount = in.readInt();
        this.docBizBitStatus = in.readString();
    }
}
