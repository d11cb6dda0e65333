/*
 * Holds the symptom text and duration from the symptom page, set only through the constructor and
 * read by DiagnosisEntryActivity.submit.
 */
package com.wellebex.diagnosis.v1.entity;

/**
 * 预诊：症状描述与发病时长
 */
public class DiagnosisSymptomsDescribeEntity {

	private String diseaseDescribe;

	private String diseaseDuration;

	public DiagnosisSymptomsDescribeEntity(String diseaseDescribe, String diseaseDuration) {
		this.diseaseDescribe = diseaseDescribe;
		this.diseaseDuration = diseaseDuration;
	}

	public String getDiseaseDescribe() {
		return diseaseDescribe;
	}

	public String getDiseaseDuration() {
		return diseaseDuration;
	}
}
