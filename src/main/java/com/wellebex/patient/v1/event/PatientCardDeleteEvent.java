/*
 * Carries the deleted card's id, fixed at construction.
 */
package com.wellebex.patient.v1.event;

/**
 * 就诊卡已删除
 */
public class PatientCardDeleteEvent {

	private long pcId;

	public PatientCardDeleteEvent(long pcId) {
		this.pcId = pcId;
	}

	public long getPcId() {
		return pcId;
	}
}
