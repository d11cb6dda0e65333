/*
 * Holds one doctor's details as shown in an outpatient doctor list: identity, photo, title,
 * department, hospital, expertise, follow flag, and several counts and status codes. Most members
 * are plain accessors; getUsStoreup turns the Y/N follow flag into a boolean, and getNumText
 * renders the count as text. Primitive long and int fields read as 0 when not set, while the boxed
 * Integer fields and the strings read as null, so callers that unbox sex, eduLevel or isExpert
 * must expect null.
 */
package com.wellebex.netbus.v1.response.hos;

/**
 * 门诊医生列表中的单个门诊医生详情
 *
 */
public class HosDocDetailRes {

	/**
	 * 医生编号
	 */
	private long docId;

	/**
	 * 医生姓名
	 */
	private String name;

	/**
	 * 性别 1男 0女
	 */
	private Integer sex;

	/**
	 * 学历
	 */
	private Integer eduLevel;

	/**
	 * 医生级别
	 */
	private String mediLevel;

	/**
	 * 医生照片
	 */
	private String headPhoto;

	/**
	 * 职称
	 */
	private String titleShown;

	/**
	 * 科室ID
	 */
	private long sectId;

	/**
	 * 是否专家
	 */
	private Integer isExpert;

	/**
	 * 擅长
	 */
	private String goodAt;
	
	/**
	 * 是否关注
	 */
	private String usStoreupFlag;

	/**
	 * 科室名称
	 */
	private String sectName;

	/**
	 * 医院ID
	 */
	private long hosId;

	/**
	 * 医院名称
	 */
	private String hosName;
	
	/**
	 * 数量
	 */
	private int num;
	/**
	 * 指定的挂号可用总数量
	 */
	private int regCount;
	
	/**
	 * 指定的在线咨询可用总数量
	 */
	private int onlineCount;

	/**
	 * Kept as a raw string and only passed through its getter, its setter and toString.
	 */
	private String olDocFlag;

	/**
	 * 签约医生Code, 12初级 13中级 14高级(非专科特需),  15专科  16特需  dcbStatus=16  17  当前是否签约医生
	 */
	private String dcbStatus;

	public long getDocId() {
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

	/**
	 * Per the field comment, 1 is male and 0 is female; the result is null when the value was
	 * never set.
	 */
	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getEduLevel() {
		return eduLevel;
	}

	public void setEduLevel(Integer eduLevel) {
		this.eduLevel = eduLevel;
	}

	public String getMediLevel() {
		return mediLevel;
	}

	public void setMediLevel(String mediLevel) {
		this.mediLevel = mediLevel;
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

	public long getSectId() {
		return sectId;
	}

	public void setSectId(long sectId) {
		this.sectId = sectId;
	}

	public Integer getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(Integer isExpert) {
		this.isExpert = isExpert;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	public String getUsStoreupFlag() {
		return usStoreupFlag;
	}
	
	/**
	 * True only when the flag is exactly Y (case-sensitive); null, N or any other value gives
	 * false.
	 */
	public boolean getUsStoreup(){
		if(usStoreupFlag != null && usStoreupFlag.equals("Y")){
			return true;
		}
		return false;
	}

	public void setUsStoreupFlag(String usStoreupFlag) {
		this.usStoreupFlag = usStoreupFlag;
	}

	public String getSectName() {
		return sectName;
	}

	public void setSectName(String sectName) {
		this.sectName = sectName;
	}

	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public String getHosName() {
		return hosName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public int getNum() {
		return num;
	}
	
	/**
	 * Converts the primitive count with String.valueOf, e.g. 12 becomes "12"; an unset count gives
	 * "0", never null.
	 */
	public String getNumText(){
		return String.valueOf(num);
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getRegCount() {
		return regCount;
	}

	public void setRegCount(int regCount) {
		this.regCount = regCount;
	}

	public int getOnlineCount() {
		return onlineCount;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public String getOlDocFlag() {
		return olDocFlag;
	}

	public void setOlDocFlag(String olDocFlag) {
		this.olDocFlag = olDocFlag;
	}

	/**
	 * Returns the raw code string; this class does no mapping of the codes listed on the field.
	 */
	public String getDcbStatus() {
		return dcbStatus;
	}

	public void setDcbStatus(String dcbStatus) {
		this.dcbStatus = dcbStatus;
	}

	@Override
	public String toString() {
		// Lists every field, including olDocFlag and dcbStatus, for logging; null strings print as
		// "null".
		return "HosDocDetailRes [docId=" + docId + ", name=" + name + ", sex="
				+ sex + ", eduLevel=" + eduLevel + ", mediLevel=" + mediLevel
				+ ", headPhoto=" + headPhoto + ", titleShown=" + titleShown
				+ ", sectId=" + sectId + ", isExpert=" + isExpert + ", goodAt="
				+ goodAt + ", usStoreupFlag=" + usStoreupFlag + ", sectName="
				+ sectName + ", hosId=" + hosId + ", hosName=" + hosName
				+ ", num=" + num + ", regCount=" + regCount + ", onlineCount="
				+ onlineCount + ", olDocFlag=" + olDocFlag + ", dcbStatus="
				+ dcbStatus + "]";
	}
}
