/*
 * Makes the patient fields inherited from PatientBaseRes parcelable, so a list entry can be passed
 * between Android components. writeToParcel and the Parcel constructor handle the same eleven
 * fields in the same order, patId first and idCardType last. Only these eleven cross the Parcel,
 * so anything else in the base class arrives at its default value.
 */
package com.wellebex.netbus.v1.response.patient;

import android.os.Parcel;
import android.os.Parcelable;

public class PatientListRes extends PatientBaseRes implements Parcelable {

    public static final Parcelable.Creator<PatientListRes> CREATOR = new Parcelable.Creator<PatientListRes>() {

        @Override
        public PatientListRes createFromParcel(Parcel source) {
            return new PatientListRes(source);
        }

        @Override
        public PatientListRes[] newArray(int size) {
            return new PatientListRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(patId);
        dest.writeString(patName);
        dest.writeString(idCardNo);
        dest.writeLong(pcId);
        dest.writeString(phoneNo);
        dest.writeString(patCardNo);
        dest.writeString(patCardName);
        dest.writeString(defaultPatFlag);
        dest.writeString(psvFlag);
        dest.writeString(relation);
        dest.writeString(idCardType);
    }

    public PatientListRes() {

    }

    /**
     * Mirrors writeToParcel step for step. Reading a long where a string was written, or the
     * reverse, misaligns every later field.
     */
    public PatientListRes(Parcel parcel) {
        patId = parcel.readLong();
        patName = parcel.readString();
        idCardNo = parcel.readString();
        pcId = parcel.readLong();
        phoneNo = parcel.readString();
        patCardNo = parcel.readString();
        patCardName = parcel.readString();
        defaultPatFlag = parcel.readString();
        psvFlag = parcel.readString();
        relation = parcel.readString();
        idCardType = parcel.readString();
    }
}
