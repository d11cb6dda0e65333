/*
 * Carries a patient's detail on top of the fields inherited from PatientBaseRes: birth date, sex
 * code, region and guardian identity. Every member here is a plain getter or setter with no
 * checks, so formats such as yyyy-MM-dd hold only if whoever fills the object keeps them.
 */
package com.wellebex.netbus.v1.response.patient;

/**
 * 就诊人详情（详情、添加、修改、默认就诊人接口的返回）
 */
public class PatientDetailRes extends PatientBaseRes {

	private String birthday;// yyyy-MM-dd
	private Integer sex;// UserInfoSexEnum 的值
	/**
	 * Region is kept as three separate names, province then city then county, and nothing checks
	 * one against the others.
	 */
	private String province;
	private String city;
	private String county;
	private String guardianName;// 监护人姓名（无证件儿童）
	private String guardianIdCardNo;// 监护人身份证号

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getGuardianName() {
		return guardianName;
	}

	public void setGuardianName(String guardianName) {
		this.guardianName = guardianName;
	}

	public String getGuardianIdCardNo() {
		return guardianIdCardNo;
	}

	public void setGuardianIdCardNo(String guardianIdCardNo) {
		this.guardianIdCardNo = guardianIdCardNo;
	}
}
