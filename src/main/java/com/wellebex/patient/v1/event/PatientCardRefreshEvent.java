package com.wellebex.patient.v1.event;

/**
 * 就诊卡有新增、修改、删除，卡列表需重新加载
 */
public class PatientCardRefreshEvent {
}
