/*
 * Represents one doctor row in the outpatient search result list, with id, name, photo, title,
 * expertise, department and two counts. The fields are protected and the class has only getters
 * and setters; primitive ids and counts read as 0 when unset, while strings read as null.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 门诊搜索-->医生列表中的单个门诊医生
 *
 */
public class HosDoctorListPageDocRes {

	//医生编号
	protected long docId;

	//医生姓名
	protected String name;

	//医生照片
	protected String headPhoto;

	//职称
	protected String titleShown;

	//擅长
	protected String goodAt;

	//科室名称
	protected String sectName;
	
	/**
	 * 数量
	 */
	protected int num;
	
	//科室id
	protected long sectId;
	
	/**
	 * 指定的挂号可用总数量
	 */
	protected int regCount;

	/**
	 * getter && setter
	 */
	public long getDocId() {
		// docId is a primitive long, so a missing id reads as 0 rather than null.
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getTitleShown() {
		return titleShown;
	}

	public void setTitleShown(String titleShown) {
		this.titleShown = titleShown;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * sectId is also primitive, so it reads as 0 when the department is absent.
	 */
	public long getSectId() {
		return sectId;
	}

	public void setSectId(long sectId) {
		this.sectId = sectId;
	}

	/**
	 * regCount is the available registration total; an unset value reads as 0.
	 */
	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}
	
	
	
}
