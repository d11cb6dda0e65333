/*
 * Event object pairing the newly chosen clinic id with its hospital district id, both fixed at
 * construction.
 */
package com.wellebex.doctor.v1.event;

/**
 * 出诊门诊选择改变的事件（门诊及其院区）
 */
public class ClinicChangeEvent {

	private long clinicId;

	private long hosDistId;

	public ClinicChangeEvent(long clinicId, long hosDistId) {
		this.clinicId = clinicId;
		this.hosDistId = hosDistId;
	}

	public long getClinicId() {
		return clinicId;
	}

	public long getHosDistId() {
		return hosDistId;
	}
}
