/*
 * Describes one queue entry for display. It holds the names of patient, department and doctor, a
 * location, scheduling text, a count of people ahead, and three QueRecordVo references that each
 * point at a different record. Every field is a plain mutable property with no derived logic.
 * Primitive fields stay 0 or false until set, while strings and records stay null.
 */
package com.wellebex.netbus.v1.response.queue;

public class QueueListRes {
    private String queId;// 排队ID
    /**
     * notify is a primitive int, so an entry whose reminder value was never set reads as 0, the
     * same as an explicit 0.
     */
    private int notify;// 叫号提醒
    private String name;// 姓名
    private String deptName;// 科室名称
    private String docName;// 医生名称
    private String queuePhoto;// 排队图片
    private String schType;// 排班类型
    private String location;// 位置
    private String intervalTime;// 间隔时长
    /**
     * Read through isQueued() and written through setIsQueued(). Under JavaBeans naming the getter
     * maps to a property called queued but the setter to one called isQueued, so renaming either
     * accessor needs care.
     */
    private boolean isQueued; // 是否已排队
    /**
     * Being primitive, beforeTeamNum is 0 both when nobody is ahead and when the value was never
     * set.
     */
    private int beforeTeamNum;// 前方排队人数
    /**
     * The three records are independent references, and nothing here keeps them distinct or
     * non-null, so callers must null-check each before use.
     */
    private QueRecordVo currentRecord;// 当前就诊记录
    private QueRecordVo patientRecord;// 病人排队记录
    private QueRecordVo notifyRecord;// 需要接单提醒的就诊记录
    private String visitDesc;// 就诊描述

    public QueRecordVo getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(QueRecordVo currentRecord) {
        this.currentRecord = currentRecord;
    }

    public QueRecordVo getPatientRecord() {
        return patientRecord;
    }

    public void setPatientRecord(QueRecordVo patientRecord) {
        this.patientRecord = patientRecord;
    }

    public QueRecordVo getNotifyRecord() {
        return notifyRecord;
    }

    public void setNotifyRecord(QueRecordVo notifyRecord) {
        this.notifyRecord = notifyRecord;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getSchType() {
        return schType;
    }

    public void setSchType(String schType) {
        this.schType = schType;
    }

    public int getBeforeTeamNum() {
        return beforeTeamNum;
    }

    public void setBeforeTeamNum(int beforeTeamNum) {
        this.beforeTeamNum = beforeTeamNum;
    }

    public String getQueuePhoto() {
        return queuePhoto;
    }

    public void setQueuePhoto(String queuePhoto) {
        this.queuePhoto = queuePhoto;
    }

    public boolean isQueued() {
        return isQueued;
    }

    public void setIsQueued(boolean isQueued) {
        this.isQueued = isQueued;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public String getVisitDesc() {
        return visitDesc;
    }

    public void setVisitDesc(String visitDesc) {
        this.visitDesc = visitDesc;
    }

}
