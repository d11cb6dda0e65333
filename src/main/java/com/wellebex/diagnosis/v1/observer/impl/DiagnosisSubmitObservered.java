/*
 * Keeps the registered submit observers in the order they were added and polls them on demand.
 * isGoOnSubmit and isEidted each ask every observer and map it to its answer, while getMessage
 * returns a new list holding the same observers.
 */
package com.wellebex.diagnosis.v1.observer.impl;

import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObservered;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosisSubmitObservered implements IDiagnosisSubmitObservered {
	
	/**
	 * Nothing stops null or repeated entries. One observer added twice is polled twice but appears
	 * once in the returned maps, because HashMap keys collapse for the same object.
	 */
	private List<IDiagnosisSubmitObserver> list = new ArrayList<>();
	@Override
	public void addObserver(IDiagnosisSubmitObserver iob) {
		list.add(iob);
	}

	@Override
	public Map<IDiagnosisSubmitObserver, Boolean> isGoOnSubmit() {
		Map<IDiagnosisSubmitObserver, Boolean> map = new HashMap<IDiagnosisSubmitObserver, Boolean>();
		for(IDiagnosisSubmitObserver iob : list) {
			map.put(iob, iob.isGoOnSubmit());
		}
		return map;
	}
	
	@Override
	public Map<IDiagnosisSubmitObserver, Boolean> isEidted() {
		Map<IDiagnosisSubmitObserver, Boolean> map = new HashMap<IDiagnosisSubmitObserver, Boolean>();
		for(IDiagnosisSubmitObserver iob : list) {
			map.put(iob, iob.isEidted());
		}
		return map;
	}

	@Override
	public List<IDiagnosisSubmitObserver> getMessage() {
		List<IDiagnosisSubmitObserver> message = new ArrayList<IDiagnosisSubmitObserver>();
		for(IDiagnosisSubmitObserver iob : list) {
			message.add(iob);
		}
		return message;
	}

}
