/*
 * Describes one bookable entry in a department schedule, either a named doctor or a general slot
 * without one. It carries the doctor's display data, two levels of department identity (section
 * and clinic department, each as id plus name), the booking count and an availability flag. A null
 * docId is what marks the general slot, which is why the id is a Long and not a long.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 科室排班：医生排班，或没有医生时的普通号（docId 为空）
 */
public class HosGeneralSchListRes {

	/** 医生id（普通号为空） */
	private Long docId;

	/** 医生姓名 */
	private String docName;

	/** 职称 */
	private String titleShown;

	/** 头像 */
	private String headPhoto;

	/** 擅长 */
	private String goodAt;

	/** 医生所属科室 */
	private String docSectName;

	/** 科室id */
	private Long sectId;

	/** 科室名称 */
	private String sectName;

	/** 门诊科室id */
	private Long deptId;

	/** 门诊科室名称 */
	private String name;

	/** 预约量 */
	private int regCount;

	/** 是否有号：Y 有号，N 约满 */
	private String haveNum;

	/**
	 * Check for null before unboxing; a general slot has no doctor id and auto-unboxing would
	 * throw NullPointerException.
	 */
	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getTitleShown() {
		return titleShown;
	}

	public void setTitleShown(String titleShown) {
		this.titleShown = titleShown;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getDocSectName() {
		return docSectName;
	}

	public void setDocSectName(String docSectName) {
		this.docSectName = docSectName;
	}

	public Long getSectId() {
		return sectId;
	}

	public void setSectId(Long sectId) {
		this.sectId = sectId;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reads 0 when unset, as the field is a primitive int.
	 */
	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}

	/**
	 * Holds the text Y or N as given; any other value is stored unchanged.
	 */
	public String getHaveNum() {
		return haveNum;
	}

	public void setHaveNum(String haveNum) {
		this.haveNum = haveNum;
	}
}
