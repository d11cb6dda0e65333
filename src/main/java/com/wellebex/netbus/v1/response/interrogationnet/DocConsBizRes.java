/*
 * Holds one consultation offering, with its price, type, status and activation times, and makes it
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor move the nine fields in one fixed order. Parcel rebuilds instances through CREATOR,
 * which is also how InterrogationnetDocListRes restores its consBizs list with
 * createTypedArrayList.
 */
package com.wellebex.netbus.v1.response.interrogationnet;

import android.os.Parcel;
import android.os.Parcelable;

public class DocConsBizRes implements android.os.Parcelable {

    /**
     * consPrice is a primitive double, so it is 0.0 until set and is parcelled with writeDouble;
     * every other field is a String that may be null, and writeString and readString keep that
     * null.
     */
    private double consPrice;
    private String consType;

    private String consTypeName;

    private String consTypeDesc;

    private String dcbId;

    private String dcbStatus;

    private String activateTime;

    private String inactivateTime;

    private String docDcbStatus;

    public double getConsPrice() {
        return consPrice;
    }

    public void setConsPrice(double consPrice) {
        this.consPrice = consPrice;
    }

    public String getConsTypeDesc() {
        return consTypeDesc;
    }

    public void setConsTypeDesc(String consTypeDesc) {
        this.consTypeDesc = consTypeDesc;
    }

    public String getConsTypeName() {
        return consTypeName;
    }

    public void setConsTypeName(String consTypeName) {
        this.consTypeName = consTypeName;
    }

    public String getDcbId() {
        return dcbId;
    }

    public void setDcbId(String dcbId) {
        this.dcbId = dcbId;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getInactivateTime() {
        return inactivateTime;
    }

    public void setInactivateTime(String inactivateTime) {
        this.inactivateTime = inactivateTime;
    }


    public String getConsType() {
        return consType;
    }

    public void setConsType(String consType) {
        this.consType = consType;
    }

    public String getDocDcbStatus() {
        return docDcbStatus;
    }

    public void setDocDcbStatus(String docDcbStatus) {
        this.docDcbStatus = docDcbStatus;
    }




    /**
     * Leaves every string null and the price 0.0, for callers that fill the fields through
     * setters.
     */
    public DocConsBizRes() {
    }

    /**
     * Android's Parcel looks this field up by the exact name CREATOR, so it must stay public,
     * static and named this way for unparcelling to work.
     */
    public static final Parcelable.Creator<DocConsBizRes> CREATOR = new Parcelable.Creator<DocConsBizRes>() {
        @Override
        public DocConsBizRes createFromParcel(Parcel source) {
            return new DocConsBizRes(source);
        }

        @Override
        public DocConsBizRes[] newArray(int size) {
            return new DocConsBizRes[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor below; a new field must
        // go at the same position in both, or every later field reads another field's bytes.
        dest.writeDouble(this.consPrice);
        dest.writeString(this.consType);
        dest.writeString(this.consTypeName);
        dest.writeString(this.consTypeDesc);
        dest.writeString(this.dcbId);
        dest.writeString(this.dcbStatus);
        dest.writeString(this.activateTime);
        dest.writeString(this.inactivateTime);
        dest.writeString(this.docDcbStatus);
    }

    protected DocConsBizRes(Parcel in) {
        this.consPrice = in.readDouble();
        this.consType = in.readString();
        this.consTypeName = in.readString();
        this.consTypeDesc = in.readString();
        this.dcbId = in.readString();
        this.dcbStatus = in.readString();
        this.activateTime = in.readString();
        this.inactivateTime = in.readString();
        this.docDcbStatus = in.readString();
    }
}
