/*
 * Receives the card item whose default state the user wants to set or clear.
 */
package com.wellebex.patient.v1.listener;

import com.wellebex.netbus.v1.response.patient.PatientCardListRes;

/**
 * 就诊卡列表项的设为默认卡、取消默认卡
 */
public interface IPatientSetDefaultListener {

	void setDefault(PatientCardListRes itemData);

	void cancelDefault(PatientCardListRes itemData);
}
