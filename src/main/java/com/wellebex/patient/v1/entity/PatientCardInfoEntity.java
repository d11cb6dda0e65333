/*
 * Holds one patient card's id, number, name, flag and type, filled in through setters or by
 * copying from either a patient base response or a card list entry.
 */
package com.wellebex.patient.v1.entity;

import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;

public class PatientCardInfoEntity {

    protected long pcId;

    protected String patCardNo;

    protected String patCardName;

    protected String psvFlag;

    /**
     * Boxed so it can be null when no card type is known.
     */
    private Integer patCardType;

    public PatientCardInfoEntity() {

    }

    /**
     * Copies four fields but never reads a card type, so patCardType stays null.
     */
    public PatientCardInfoEntity(PatientBaseRes patientInfo) {
        this.pcId = patientInfo.getPcId();
        this.patCardNo = patientInfo.getPatCardNo();
        this.patCardName = patientInfo.getPatCardName();
        this.psvFlag = patientInfo.getPsvFlag();
        this.patCardType = null;
    }

    /**
     * Copies all five fields, including the card type.
     */
    public PatientCardInfoEntity(PatientCardListRes patientCardInfo) {
        this.pcId = patientCardInfo.getPcId();
        this.patCardNo = patientCardInfo.getPatCardNo();
        this.patCardName = patientCardInfo.getPatCardName();
        this.psvFlag = patientCardInfo.getPsvFlag();
        this.patCardType = patientCardInfo.getPatCardType();
    }

    /**
     * A primitive long, so an entity made with the no-arg constructor reports 0 until setPcId is
     * called.
     */
    public long getPcId() {
        return pcId;
    }

    public void setPcId(long pcId) {
        this.pcId = pcId;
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

    public String getPsvFlag() {
        return psvFlag;
    }

    public void setPsvFlag(String psvFlag) {
        this.psvFlag = psvFlag;
    }

	/**
	 * Null for entities made from PatientBaseRes or the no-arg constructor unless set later.
	 */
	public Integer getPatCardType() {
		return patCardType;
	}

	public void setPatCardType(Integer patCardType) {
		this.patCardType = patCardType;
	}
}
