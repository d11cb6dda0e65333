/*
 * Pairs an enum value with its display text for a doctor title choice; parseData extracts the
 * display texts, in list order, for a picker.
 */
package com.wellebex.netbus.v1.response.hos;

import java.util.ArrayList;
import java.util.List;

public class HosDoctorTitleRes {

	public HosDoctorTitleRes() {
	}

	/**
	 * Sets both fields; the no-argument constructor leaves them null.
	 */
	public HosDoctorTitleRes(String enumValue, String enumTxt) {
		this.enumValue = enumValue;
		this.enumTxt = enumTxt;
	}

	private String enumValue;

	private String enumTxt;

	public String getEnumValue() {
		return enumValue;
	}

	public void setEnumValue(String enumValue) {
		this.enumValue = enumValue;
	}

	public String getEnumTxt() {
		return enumTxt;
	}

	public void setEnumTxt(String enumTxt) {
		this.enumTxt = enumTxt;
	}

	/**
	 * A null list gives an empty list; a null enumTxt is added as a null entry, so the result
	 * keeps one entry per input.
	 */
	public static ArrayList<String> parseData(List<HosDoctorTitleRes> hosDocTitleList) {
		ArrayList<String> result = new ArrayList<String>();
		if(hosDocTitleList !=null){
			for(int i=0;i<hosDocTitleList.size();i++){
				result.add(hosDocTitleList.get(i).getEnumTxt());
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "HosDoctorTitleRes [enumValue=" + enumValue + ", enumTxt="
				+ enumTxt + "]";
	}
	
}
