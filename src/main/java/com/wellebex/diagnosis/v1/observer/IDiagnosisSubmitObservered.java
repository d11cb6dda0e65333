/*
 * Holds the registered pages and returns, for all of them at once, validation results, edit flags
 * or the pages themselves.
 */
package com.wellebex.diagnosis.v1.observer;

import java.util.List;
import java.util.Map;

/**
 * 预诊各页的登记处：逐页询问
 */
public interface IDiagnosisSubmitObservered {

	void addObserver(IDiagnosisSubmitObserver iob);

	Map<IDiagnosisSubmitObserver, Boolean> isGoOnSubmit();

	Map<IDiagnosisSubmitObserver, Boolean> isEidted();

	List<IDiagnosisSubmitObserver> getMessage();
}
