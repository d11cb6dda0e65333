/*
 * Contract each pre-diagnosis page implements so the host can validate, collect and check edits
 * page by page.
 */
package com.wellebex.diagnosis.v1.observer;

/**
 * 预诊的一页：能否继续提交、本页要提交的信息、是否编辑过
 */
public interface IDiagnosisSubmitObserver {

	/** 校验本页，不通过时本页给出提示 */
	boolean isGoOnSubmit();

	/** 本页要提交的信息，没有时 null */
	Object getMessage();

	boolean isEidted();
}
