/*
 * Carries the patient chosen on the selection page: ids, name, document number and type, and
 * phone. It is filled either through setters or in one step from a PatientBaseRes. That
 * constructor reads each getter once, so later changes to the response object do not reach this
 * entity.
 */
package com.wellebex.patient.v1.entity;

import com.wellebex.netbus.v1.response.patient.PatientBaseRes;

/**
 * 选中的就诊人（就诊人选择页交给宿主的信息）
 */
public class PatientInfoEntity {

	private long patId;
	private long pcId;
	private String patName;
	private String idCardNo;
	/** 证件类型代码，空或 10 为身份证 */
	private String idCardType;
	private String phoneNo;

	/**
	 * Leaves the ids at 0 and the strings at null, for filling through the setters.
	 */
	public PatientInfoEntity() {
	}

	/**
	 * The response must not be null; a null argument throws a NullPointerException at the first
	 * getter call.
	 */
	public PatientInfoEntity(PatientBaseRes patientInfo) {
		this.patId = patientInfo.getPatId();
		this.pcId = patientInfo.getPcId();
		this.patName = patientInfo.getPatName();
		this.idCardNo = patientInfo.getIdCardNo();
		this.idCardType = patientInfo.getIdCardType();
		this.phoneNo = patientInfo.getPhoneNo();
	}

	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	public String getPatName() {
		return patName;
	}

	public void setPatName(String patName) {
		this.patName = patName;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
