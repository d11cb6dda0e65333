/*
 * Static helpers for patient data: looking up ID document type names from the system enum config
 * sorted by numeric key, deriving gender from one digit of an ID number, and reading the relation
 * list from an XML resource. getRelationList and getKeyByValue each parse the same relation XML on
 * their own; every relation tag supplies a key and a display value.
 */
package com.wellebex.patient.v1.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.config.db.SysEnumDB;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.patient.v1.entity.PatientRelationEntity;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PatientUtils {

	/**
	 * 根据证件类型的KEY获取证件类型
	 */
	public static String getPatientIdentityType(String key) {
		String identityType = null;
		try {
			// For a blank key the default is assigned and the thrown exception jumps to the empty
			// catch, so the default is returned; an empty type list, a key with no match, or any
			// failure during lookup returns null.
			if (Handler_String.isBlank(key)) {
				//如果key为空，则使用身份证作为默认值
				identityType = getDefaultIdentityType();
				throw new NullPointerException();
			}

			List<SysEnumDB> idCardTypeList = getPatientIdentityTypeList();
			if (Handler_Verify.isListTNull(idCardTypeList)) {
				throw new NullPointerException();
			}

			for (int i = 0; i < idCardTypeList.size(); i++) {
				SysEnumDB idCardType = idCardTypeList.get(i);
				if (key.equals(idCardType.getKey())) {
					identityType = idCardType.getValue();
					break;
				}
			}

		} catch (Exception e) {
		}
		return identityType;
	}

	/**
	 * 获取默认的证件类型，当参数出现错误的时候使用
	 */
	public static String getDefaultIdentityType() {
		return "身份证";
	}

	/**
	 * 获取证件类型列表
	 */
	public static List<SysEnumDB> getPatientIdentityTypeList() {
		List<SysEnumDB> idCardTypeList = DynamicConfigUtil.getSysEnumConfig(MainRequestManager.SysEnumType.IDCardType);
		//按照key排序
		if(idCardTypeList!=null && idCardTypeList.size()>0){
			Collections.sort(idCardTypeList, new Comparator<SysEnumDB>() {
				@Override
				public int compare(SysEnumDB lhs, SysEnumDB rhs) {
					// Keys are compared as numbers, so "2" sorts before "10"; a key that does not
					// parse as a number throws out of this method, and getPatientIdentityType then
					// returns null.
					return new Double(lhs.getKey()).compareTo(new Double(rhs.getKey()));
				}
			});
		}
		return idCardTypeList;
	}

	/**
	 * 根据身份证号获取性别（支持18位和15位身份证），无法判断时返回null
	 */
	public static Integer getGenderByIdCard(String idCardNo) {
		Integer sex = null;
		// Null or empty input, a length other than 15 or 18, or a non-digit in the checked
		// position gives null.
		if (!Handler_String.isEmpty(idCardNo)) {
			if (idCardNo.length() == 18) {
				// For 18 characters the second-to-last one is checked, for 15 the last; an even
				// digit maps to FEMALE and an odd one to MALE, so a 7 there yields
				// UserInfoSexEnum.MALE.val().
				char sexDigit = idCardNo.charAt(idCardNo.length() - 2);
				if (Character.isDigit(sexDigit)) {
					int last = Integer.valueOf(String.valueOf(sexDigit));
					sex = last % 2 == 0 ? Integer.valueOf(UserInfoSexEnum.FEMALE.val()) : Integer.valueOf(UserInfoSexEnum.MALE.val());
				}
			} else if (idCardNo.length() == 15) {
				char sexDigit = idCardNo.charAt(idCardNo.length() - 1);
				if (Character.isDigit(sexDigit)) {
					int last = Integer.valueOf(String.valueOf(sexDigit));
					sex = last % 2 == 0 ? Integer.valueOf(UserInfoSexEnum.FEMALE.val()) : Integer.valueOf(UserInfoSexEnum.MALE.val());
				}
			}
		}
		return sex;
	}


	/**
	 * 获取关系列表
     */
	public static List<PatientRelationEntity> getRelationList(Context mContext){
		List<PatientRelationEntity> relationList = new ArrayList<>();
		XmlResourceParser xmlParser = mContext.getResources().getXml(R.xml.wellebex_patient_relation_config);
		try
		{
			// 如果不到文件末尾
			for (int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;	eventType = xmlParser.next())
			{
				switch (eventType)
				{
					// 触及节点开头
					case XmlPullParser.START_TAG:
					{
						if (xmlParser.getName().equalsIgnoreCase("relation"))
						{
							PatientRelationEntity patientRelationEntity = new PatientRelationEntity();
							patientRelationEntity.setRelation(xmlParser.getAttributeValue(null, "value"));
							patientRelationEntity.setRelationCode(xmlParser.getAttributeValue(null, "key"));
							relationList.add(patientRelationEntity);
						}
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			// A parse error is only logged; entries read before it are still returned.
			Ioc.getIoc().getLogger().e(e);
		}

		return relationList;
	}

	/**
	 * Finds the relation code whose display value equals strText by re-parsing the same XML
	 * resource; the first match wins, and no match or any exception returns an empty string.
	 */
	public static String getKeyByValue(Context mContext,String strText){
		String key = "";

		try
		{
			List<PatientRelationEntity> relationList = new ArrayList<>();
			XmlResourceParser xmlParser = mContext.getResources().getXml(R.xml.wellebex_patient_relation_config);
			// 如果不到文件末尾
			for (int eventType = xmlParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;	eventType = xmlParser.next())
			{
				switch (eventType)
				{
					// 触及节点开头
					case XmlPullParser.START_TAG:
					{
						if (xmlParser.getName().equalsIgnoreCase("relation"))
						{
							PatientRelationEntity patientRelationEntity = new PatientRelationEntity();
							patientRelationEntity.setRelation(xmlParser.getAttributeValue(null, "value"));
							patientRelationEntity.setRelationCode(xmlParser.getAttributeValue(null, "key"));
							relationList.add(patientRelationEntity);
						}
						break;
					}
				}
			}

			if(relationList.size() > 0){

				for (PatientRelationEntity patientRelation : relationList) {

					// A relation tag without a value attribute makes getRelation() null, and the
					// resulting exception ends the search with the empty key.
					if(patientRelation.getRelation().equals(strText)){

						key = patientRelation.getRelationCode();

						break;
					}

				}

			}


		}
		catch (Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}

		return key;
	}

}
