/*
 * Holds one patient card record and moves it between Android components through the Parcelable
 * contract. writeToParcel flattens the fields in a fixed sequence. The Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence. The two orders must stay identical,
 * because a Parcel carries no field names and any shift makes every later value land in the wrong
 * field. The no-argument constructor leaves everything unset for code that fills the record
 * through setters.
 */
package com.wellebex.netbus.v1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientCardListRes implements Parcelable {
    /**
     * pcId and patId are primitive longs, so they cross the Parcel through writeLong and readLong
     * and can never be null; an unset record carries them as 0.
     */
    private long pcId;// 就诊人卡id
    private long patId;// 病人编号
    private Integer patCardType;// 卡类型
    private String patCardNo;// 卡号
    private String patCardName;// 卡名称
    private String accessPatId;// 就诊人id
    private String verifyFlag;// 是否已校验
    private String psvFlag;// 是否已认证
    private Integer peStatus;// 私有认证后状态
    private Integer reStatus;// 实名认证后状态
    private String defaultFlag;// 默认就诊人标志
    private String canDefaultFlag;// 是否可属于默认就诊人判断
    private String phoneNo;// 手机号
    private String psvTime;// 认证时间
    /**
     * peStatus, reStatus, defaultFlag order aside, note that peStatus, reStatus and beStatus are
     * written to and read from the end of the Parcel.
     */
    private Integer beStatus;

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit default
     * constructor.
     */
    public PatientCardListRes() {

    }

    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public Integer getPatCardType() {
        return patCardType;
    }

    public void setPatCardType(Integer patCardType) {
        this.patCardType = patCardType;
    }

    public String getPatCardNo() {
        return patCardNo;
    }

    public void setPatCardNo(String patCardNo) {
        this.patCardNo = patCardNo;
    }

    public String getPatCardName() {
        return patCardName;
    }

    public void setPatCardName(String patCardName) {
        this.patCardName = patCardName;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public String getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(String verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

    public Integer getPeStatus() {
        return peStatus;
    }

    public void setPeStatus(Integer peStatus) {
        this.peStatus = peStatus;
    }

    public Integer getReStatus() {
        return reStatus;
    }

    public void setReStatus(Integer reStatus) {
        this.reStatus = reStatus;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getCanDefaultFlag() {
        return canDefaultFlag;
    }

    public void setCanDefaultFlag(String canDefaultFlag) {
        this.canDefaultFlag = canDefaultFlag;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPsvTime() {
        return psvTime;
    }

    public void setPsvTime(String psvTime) {
        this.psvTime = psvTime;
    }

    public Integer getBeStatus() {
        return beStatus;
    }

    public void setBeStatus(Integer beStatus) {
        this.beStatus = beStatus;
    }

    /**
     * Android looks up this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<PatientCardListRes> CREATOR = new Parcelable.Creator<PatientCardListRes>() {

        @Override
        public PatientCardListRes createFromParcel(Parcel source) {
            return new PatientCardListRes(source);
        }

        @Override
        public PatientCardListRes[] newArray(int size) {
            return new PatientCardListRes[size];
        }
    };

    /**
     * Reads in the same sequence writeToParcel writes: five strings, the card type, the two longs
     * (patId before pcId), four more strings, then the three status values.
     */
    public PatientCardListRes(Parcel parcel) {
        this.accessPatId = parcel.readString();
        this.canDefaultFlag = parcel.readString();
        this.defaultFlag = parcel.readString();
        this.patCardName = parcel.readString();
        this.patCardNo = parcel.readString();
        // The Integer fields use readValue because writeValue stores a type tag that lets a null
        // survive the round trip, whereas writeInt would need unboxing and throw on null.
        this.patCardType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.patId = parcel.readLong();
        this.pcId = parcel.readLong();
        this.psvFlag = parcel.readString();
        this.verifyFlag = parcel.readString();
        this.phoneNo = parcel.readString();
        this.psvTime = parcel.readString();
        this.peStatus = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.reStatus = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.beStatus = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessPatId);
        dest.writeString(canDefaultFlag);
        dest.writeString(defaultFlag);
        dest.writeString(patCardName);
        dest.writeString(patCardNo);
        // 卡类型可能为空
        dest.writeValue(patCardType);
        dest.writeLong(patId);
        dest.writeLong(pcId);
        dest.writeString(psvFlag);
        dest.writeString(verifyFlag);
        dest.writeString(phoneNo);
        dest.writeString(psvTime);
        dest.writeValue(peStatus);
        dest.writeValue(reStatus);
        dest.writeValue(beStatus);
    }

}
