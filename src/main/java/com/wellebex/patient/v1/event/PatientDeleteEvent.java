/*
 * Carries the deleted patient's id, fixed at construction.
 */
package com.wellebex.patient.v1.event;

/**
 * 就诊人已删除
 */
public class PatientDeleteEvent {

	private long patId;

	public PatientDeleteEvent(long patId) {
		this.patId = patId;
	}

	public long getPatId() {
		return patId;
	}
}
