/*
 * Holds the fields every patient record shares: identity, contact, the default card and flags.
 * They are protected so subclasses can read and write them directly, which means a Parcel
 * implementation in a subclass must list each field in the same write and read order. Ids are
 * primitive longs, so an absent id reads 0 rather than null.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 就诊人（列表与详情共有的字段；PatientListRes 的 Parcel 代码直接读写这些字段）
 */
public class PatientBaseRes {

	protected long patId;// 就诊人id
	protected String patName;// 姓名
	protected String idCardNo;// 证件号
	protected long pcId;// 默认就诊卡id，0 为无卡
	protected String phoneNo;// 手机号
	protected String patCardNo;// 默认就诊卡号
	protected String patCardName;// 默认就诊卡名称
	protected String defaultPatFlag;// 默认就诊人 Y/N
	protected String psvFlag;// 卡是否已认证 Y/N
	protected String relation;// 与用户关系代码（xml/wellebex_patient_relation_config 的 key）
	protected String idCardType;// 证件类型代码，空或 10 为身份证

	/**
	 * Returns 0 when unset, since the field is a primitive long.
	 */
	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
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

	/**
	 * Returns 0 when the patient has no default card, so check for 0, not null.
	 */
	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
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

	/**
	 * Holds Y or N as text; compare with equals, not ==.
	 */
	public String getDefaultPatFlag() {
		return defaultPatFlag;
	}

	public void setDefaultPatFlag(String defaultPatFlag) {
		this.defaultPatFlag = defaultPatFlag;
	}

	public String getPsvFlag() {
		return psvFlag;
	}

	public void setPsvFlag(String psvFlag) {
		this.psvFlag = psvFlag;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}
}
