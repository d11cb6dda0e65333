/*
 * Holds the display data for one followed doctor: id, name, title, photo, department, speciality
 * and follower count.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 我关注的医生
 */
public class HosMyDocListRes {

	/** 医生id */
	private Long docId;

	/** 姓名 */
	private String name;

	/** 职称 */
	private String titleShown;

	/** 头像 */
	private String headPhoto;

	/** 科室 */
	private String sectName;

	/** 擅长 */
	private String goodAt;

	/** 关注人数 */
	private Integer num;

	/**
	 * A Long that may be null when absent; unboxing into a long without checking would throw.
	 */
	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	/**
	 * An Integer, so a missing follower count is null, not 0, and must be checked before
	 * arithmetic or unboxing.
	 */
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
