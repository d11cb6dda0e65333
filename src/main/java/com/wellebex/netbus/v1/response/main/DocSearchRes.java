/*
 * Holds one doctor hit from a global search, pairing raw fields that may carry HTML with stripped
 * display versions: name with docText and sectName with sectText. It also carries the ids of the
 * doctor, section and clinic department, all boxed so any can be null.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * 全局搜索：医生
 */
public class DocSearchRes {

	/**
	 * Boxed id; check for null before unboxing.
	 */
	private Long docId;

	/**
	 * Raw name; the text to show is docText.
	 */
	private String name;

	/** 显示用姓名（去掉 HTML 后） */
	private String docText;

	/** 职称 */
	private String titleShown;

	private String headPhoto;

	/** 擅长 */
	private String goodAt;

	private Long sectId;

	/**
	 * Raw section name; sectText is its display form.
	 */
	private String sectName;

	/** 显示用科室名（去掉 HTML 后） */
	private String sectText;

	/**
	 * The clinic department id, separate from sectId; the two are not interchangeable.
	 */
	private Long deptId;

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

	public String getDocText() {
		return docText;
	}

	public void setDocText(String docText) {
		this.docText = docText;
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

	public String getSectText() {
		return sectText;
	}

	public void setSectText(String sectText) {
		this.sectText = sectText;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
}
