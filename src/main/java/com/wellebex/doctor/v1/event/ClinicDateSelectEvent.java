/*
 * Event carrying the clinic date the user picked in the clinic date selector; its only data is
 * that date string with its accessors.
 */
package com.wellebex.doctor.v1.event;

/**
 * 出诊日期 选择器 选中日期的事件
 */
public class ClinicDateSelectEvent {

    /** 计划出诊时间 */
    private String clinicDate;

    public ClinicDateSelectEvent(){}

    public ClinicDateSelectEvent(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    @Override
    public String toString() {
        return "ClinicDateSelectEvent [clinicDate=" + clinicDate + "]";
    }

}
