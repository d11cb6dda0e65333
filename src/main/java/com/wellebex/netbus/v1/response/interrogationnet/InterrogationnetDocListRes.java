package com.wellebex.netbus.v1.response.interrogationnet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Doctor list item: the parent profile plus rating, secondary department and consultation options.
 */
public class InterrogationnetDocListRes extends DocDetailRes implements Parcelable {

    /**
     * Boxed, so it may be null here; writeToParcel keeps a null value as null.
     */
    private Double oltStar;

    private String dcbStatus;

    private Long conSectId1;

    private Long conSectId2;

    private String conSectName1;

    private String conSectName2;

    /**
     * List of the consultation options this doctor offers.
     */
    private List<DocConsBizRes> consBizs;

    public Double getOltStar() {
        return oltStar;
    }

    public void setOltStar(Double oltStar) {
        this.oltStar = oltStar;
    }

    public String getDcbStatus() {
        return dcbStatus;
    }

    public void setDcbStatus(String dcbStatus) {
        this.dcbStatus = dcbStatus;
    }

    public Long getConSectId1() {
        return conSectId1;
    }

    public void setConSectId1(Long conSectId1) {
        this.conSectId1 = conSectId1;
    }

    public Long getConSectId2() {
        return conSectId2;
    }

    public void setConSectId2(Long conSectId2) {
        this.conSectId2 = conSectId2;
    }

    public String getConSectName1() {
        return conSectName1;
    }

    public void setConSectName1(String conSectName1) {
        this.conSectName1 = conSectName1;
    }

    public String getConSectName2() {
        return conSectName2;
    }

    public void setConSectName2(String conSectName2) {
        this.conSectName2 = conSectName2;
    }

    public List<DocConsBizRes> getConsBizs() {
        return consBizs;
    }

    public void setConsBizs(List<DocConsBizRes> consBizs) {
        this.consBizs = consBizs;
    }


    public InterrogationnetDocListRes() {
    }

    public static final Parcelable.Creator<InterrogationnetDocListRes> CREATOR = new Parcelable.Creator<InterrogationnetDocListRes>() {
        @Override
        public InterrogationnetDocListRes createFromParcel(Parcel source) {
            return new InterrogationnetDocListRes(source);
        }

        @Override
        public InterrogationnetDocListRes[] newArray(int size) {
            return new InterrogationnetDocListRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parent fields are written first, matching the super(in) call in the Parcel constructor.
     * oltStar, conSectId1 and conSectId2 are written as values, so each may be null when
     * this runs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.oltStar);
        dest.writeString(this.dcbStatus);
        dest.writeValue(this.conSectId1);
        dest.writeValue(this.conSectId2);
        dest.writeString(this.conSectName1);
        dest.writeString(this.conSectName2);
        // writeTypedList accepts a null list, and the reading side then gets null back.
        dest.writeTypedList(this.consBizs);
    }

    /**
     * Reads in the same order as writeToParcel. After a round trip the boxed fields come
     * back as they were written, null included.
     */
    protected InterrogationnetDocListRes(Parcel in) {
        super(in);
        this.oltStar = (Double) in.readValue(Double.class.getClassLoader());
        this.dcbStatus = in.readString();
        this.conSectId1 = (Long) in.readValue(Long.class.getClassLoader());
        this.conSectId2 = (Long) in.readValue(Long.class.getClassLoader());
        this.conSectName1 = in.readString();
        this.conSectName2 = in.readString();
        this.consBizs = in.createTypedArrayList(DocConsBizRes.CREATOR);
    }
}
