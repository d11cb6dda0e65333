/*
 * Event object signalling, through one boolean, whether the schedule list is loading.
 */
package com.wellebex.doctor.v1.event;

/**
 * 排班列表开始/结束加载的事件
 */
public class DocClinicLoadEvent {

	private boolean loading;

	public DocClinicLoadEvent(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoading() {
		return loading;
	}
}
