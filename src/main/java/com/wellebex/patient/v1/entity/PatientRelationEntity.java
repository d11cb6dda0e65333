/*
 * Holds one relation option as its display text and its code, both strings. The no-argument
 * constructor leaves both null until the setters fill them.
 */
package com.wellebex.patient.v1.entity;

/**
 * 就诊人与用户的关系：xml/wellebex_patient_relation_config 的一项（value 为文字，key 为代码）
 */
public class PatientRelationEntity {

	/** 关系文字 */
	private String relation;
	/** 关系代码："0" 本人，"2" 子女 */
	private String relationCode;

	public PatientRelationEntity() {
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getRelationCode() {
		return relationCode;
	}

	public void setRelationCode(String relationCode) {
		this.relationCode = relationCode;
	}
}
