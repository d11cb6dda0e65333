package com.wellebex.patient.v1.event;

/**
 * 就诊人有新增、修改、删除，列表需重新加载
 */
public class PatientRefreshEvent {
}
