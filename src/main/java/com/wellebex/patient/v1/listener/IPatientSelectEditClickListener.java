/*
 * Reports the tapped item by both its data and its position in the list.
 */
package com.wellebex.patient.v1.listener;

import com.wellebex.netbus.v1.response.patient.PatientListRes;

/**
 * 就诊人选择列表中一项的“设置默认卡”点击
 */
public interface IPatientSelectEditClickListener {

	void selectDefaultCardListener(PatientListRes patientInfo, int position);
}
