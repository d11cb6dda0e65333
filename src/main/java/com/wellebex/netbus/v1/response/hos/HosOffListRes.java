/*
 * Describes one outpatient clinic in a list, with ids for the clinic, hospital and branch plus a
 * name and an address; parseData turns a list of entries into names for a picker.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.ArrayList;
import java.util.List;

/**
 * 门诊列表
 *
 */
public class HosOffListRes {

	//门诊ID
	private long sectId;
	
	//门诊名称
	private String sectName;

	//医院ID
	private long hosId;

	//分院ID
	private long hosDistId;

	//门诊地址
	private String sectAddr;

	public HosOffListRes() {
	}

	/**
	 * Sets only the id and the name; hosId and hosDistId stay 0 and sectAddr stays null.
	 */
	public HosOffListRes(long sectId, String sectName) {
		this.sectId = sectId;
		this.sectName = sectName;
	}

	public long getSectId() {
		return sectId;
	}

	public void setSectId(long sectId) {
		this.sectId = sectId;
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

	public long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getSectAddr() {
		return sectAddr;
	}

	public void setSectAddr(String sectAddr) {
		this.sectAddr = sectAddr;
	}

	/**
	 * A null list gives an empty list; otherwise the result has one name per entry in list order,
	 * with null names kept.
	 */
	public static ArrayList<String> parseData(List<HosOffListRes> hosOffListRes) {
		ArrayList<String> result = new ArrayList<String>();
		if(hosOffListRes != null){
			for(int i=0;i<hosOffListRes.size();i++){
				result.add(hosOffListRes.get(i).getSectName());
			}
		}
		return result;
	}

	@Override
	public String toString() {
		// Prints every field, for logging.
		return "HosOffListRes [sectId=" + sectId + ", sectName=" + sectName
				+ ", hosId=" + hosId + ", hosDistId=" + hosDistId
				+ ", sectAddr=" + sectAddr + "]";
	}
}
