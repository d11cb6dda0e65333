/*
 * Response item for one project in a check reservation list, filled through setters and passed
 * between Android components as a Parcelable. Only itemId, bodyPart, itemDescribe and notice cross
 * the parcel. writeToParcel writes them, and the Parcel constructor reads them back in the same
 * order. Every other field arrives null on the receiving side.
 */
package com.wellebex.netbus.v1.response.checkreservation;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckReservationProjectListRes  implements Parcelable {

    private Long		itemId;

    private Integer	itemType;

    private String	itemTypeText;

    private String	itemDescribe;

    private String	bodyPart;

    private String	accessItemId;

    private String	billTime;	// 就诊时间

    private String	billDept;	// 就诊科室

    private String	billDoc;	// 就诊医生

    private String	notice;

    private String	recommendCheckDate;

    private String	recommendCheckAddr;

    private Integer	schShowType;

    private String	mergeFlag;

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public String getItemTypeText() {
        return itemTypeText;
    }

    public void setItemTypeText(String itemTypeText) {
        this.itemTypeText = itemTypeText;
    }

    public String getItemDescribe() {
        return itemDescribe;
    }

    public void setItemDescribe(String itemDescribe) {
        this.itemDescribe = itemDescribe;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(String bodyPart) {
        this.bodyPart = bodyPart;
    }

    public String getAccessItemId() {
        return accessItemId;
    }

    public void setAccessItemId(String accessItemId) {
        this.accessItemId = accessItemId;
    }

    public String getBillTime() {
        return billTime;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public String getBillDept() {
        return billDept;
    }

    public void setBillDept(String billDept) {
        this.billDept = billDept;
    }

    public String getBillDoc() {
        return billDoc;
    }

    public void setBillDoc(String billDoc) {
        this.billDoc = billDoc;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRecommendCheckDate() {
        return recommendCheckDate;
    }

    public void setRecommendCheckDate(String recommendCheckDate) {
        this.recommendCheckDate = recommendCheckDate;
    }

    public String getRecommendCheckAddr() {
        return recommendCheckAddr;
    }

    public void setRecommendCheckAddr(String recommendCheckAddr) {
        this.recommendCheckAddr = recommendCheckAddr;
    }

    public Integer getSchShowType() {
        return schShowType;
    }

    public void setSchShowType(Integer schShowType) {
        this.schShowType = schShowType;
    }

    public String getMergeFlag() {
        return mergeFlag;
    }

    public void setMergeFlag(String mergeFlag) {
        this.mergeFlag = mergeFlag;
    }

    /**
     * Reads must follow exactly the order writeToParcel writes: one long, then three strings.
     * Swapping two readString calls would silently swap field values rather than fail.
     */
    public CheckReservationProjectListRes(Parcel source) {
        // readLong yields a primitive, so an itemId that was null on the sending side comes back
        // as 0, not null.
        itemId = source.readLong();
        bodyPart = source.readString();
        itemDescribe = source.readString();
        notice = source.readString();
    }

    /**
     * Leaves every field null for later setters; the Parcel constructor is the only other way to
     * build an instance.
     */
    public CheckReservationProjectListRes(){}

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check avoids a NullPointerException from unboxing; a null itemId goes onto the
        // parcel as 0L.
        dest.writeLong(itemId != null ? itemId :0);
        dest.writeString(bodyPart);
        dest.writeString(itemDescribe);
        dest.writeString(notice);
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray allocates an array of nulls.
     */
    public static final Creator<CheckReservationProjectListRes> CREATOR = new Creator<CheckReservationProjectListRes>() {
        @Override
        public CheckReservationProjectListRes[] newArray(int size) {
            return new CheckReservationProjectListRes[size];
        }

        @Override
        public CheckReservationProjectListRes createFromParcel(Parcel source) {
            return new CheckReservationProjectListRes(source);
        }
    };
}
