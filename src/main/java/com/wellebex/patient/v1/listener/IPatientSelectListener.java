package com.wellebex.patient.v1.listener;

import android.view.View;

import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;

/**
 * 就诊人选择页（PatientSelectFragment / PatientSelectCardFragment）的宿主 Activity 实现
 */
public interface IPatientSelectListener {

	/** 提示文字 */
	String getNoticeInfo();

	/** 查询按钮文字，空则用默认文字 */
	String getSearchBtnText();

	/** 附加按钮，null 为没有 */
	View getExtraBtnView();

	/**
	 * 选定就诊人
	 *
	 * @param patientCardInfo 选定的卡，可为 null
	 */
	void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo);
}
