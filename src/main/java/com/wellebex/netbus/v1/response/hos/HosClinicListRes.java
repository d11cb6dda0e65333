/*
 * Models one clinic entry in a list, with ids and names for the clinic, outpatient section, branch
 * and hospital, plus an address and a Y/N resume flag. Convenience constructors fill only the id
 * and name, optionally adding an address or a branch id and name. The static helpers build display
 * labels that join the clinic name with the branch name when one is set.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所列表
 *
 */
public class HosClinicListRes {

	/**
	 * 诊所编号
	 */
	private Long deptId;

	/**
	 * 诊所名称
	 */
	private String name;

	//门诊ID
	private Long sectId;

	//门诊名称
	private String sectName;
	//分院ID
	private Long hosDistId;
	
	/**
	 * Branch name; when it is non-null, getAreaClinicName appends it to the clinic name.
	 */
	private String hosDistName;

	//医院ID
	private Long hosId;
	
	//门诊地址
	private String addr;
	
	//是否有资历，有:Y 没有:N
	private String haveResume;
	

	public HosClinicListRes() {
	}

	public HosClinicListRes(Long deptId, String name) {
		this.deptId = deptId;
		this.name = name;
	}
	
	/**
	 * Delegates to the two-argument constructor, then sets the address; all other fields stay
	 * null.
	 */
	public HosClinicListRes(Long deptId, String name,String addr) {
		this(deptId, name);
		this.addr = addr;
	}
	public HosClinicListRes(Long deptId, String name,Long hosDistId,String hosDistName) {
		this(deptId, name);
		this.hosDistId = hosDistId;
		this.hosDistName = hosDistName;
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

	public Long getHosId() {
		return hosId;
	}

	public void setHosId(Long hosId) {
		this.hosId = hosId;
	}

	public Long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(Long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * A null list yields an empty list; otherwise each label comes from getAreaClinicName, in list
	 * order.
	 */
	public static ArrayList<String> parseData(List<HosClinicListRes> hosClinicList) {
		ArrayList<String> result = new ArrayList<String>();
		if (hosClinicList != null) {
			for (int i = 0; i < hosClinicList.size(); i++) {
				result.add(getAreaClinicName(hosClinicList.get(i)));
			}
		}
		return result;
	}
	/**
	 * 获取AreaClinic的名字，如果clinic属于某个area，则返回“clinicName+‘-’+areaName”，否则返回clinicName
	 * @param hosClinicInfo
	 * @return
	 */
	public static String getAreaClinicName(HosClinicListRes hosClinicInfo){
		// Example: name "Clinic A" and branch "North" give "Clinic A - North"; a null name with
		// branch "North" gives " - North"; both null give an empty string. A null argument throws
		// NullPointerException.
		StringBuilder result = new StringBuilder();
		if(hosClinicInfo.getName() != null){
			result.append(hosClinicInfo.getName());
		}
		if(hosClinicInfo.getHosDistName() != null){
			result.append(" - ");
			result.append(hosClinicInfo.getHosDistName());
		}
		return result.toString();
	}

	/**
	 * 获取当前门诊下，当前医生是否有资历
	 * @return
	 */
	public boolean isHaveResume() {
		if (haveResume == null) {
			return false;
		}

		// Only the exact, case-sensitive string Y counts as true; N, y or any other value gives
		// false.
		return ("Y".equals(haveResume));
	}

	/**
	 * 设置当前医生在门诊下，是否有资历
	 */
	public void setHaveResume(String haveResume) {
		this.haveResume = haveResume;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}
}
