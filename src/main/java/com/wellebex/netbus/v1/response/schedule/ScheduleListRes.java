/*
 * Holds one registration schedule slot as returned by the network layer: hospital and campus,
 * department, specialty and doctor identifiers with names, the visit date and time range, fees,
 * remaining numbers, and a state code with its display text. Every field is reached only through
 * its getter and setter pair, and no setter validates or converts its input. Identifier fields are
 * primitive longs, so they read as 0 until set, while the Integer and Double fields read as null.
 * The one getter with logic is getHosDiscount, which hides any discount that is not a positive
 * number.
 */
package com.wellebex.netbus.v1.response.schedule;

/**
 * 挂号排班信息响应对象
 */
public class ScheduleListRes {
    //排班ID
    private long schId;
    //接入方排班ID
    private String accessSchId;
    //医院ID
    private long hosId;
    //院区ID
    private long hosDistId;
    //院区名称
    private String hosDistName;
    //号源数
    private Integer resNo;
    //出诊日期
    private String schDate;
    //周类型
    private String weekType;
    //出诊开始时间
    private String startTime;
    //出诊结束时间
    private String endTime;
    //节假日类型
    private String dayType;
    //服务费
    private Double serviceFee;
    //挂号地址
    private String clinicAddr;
    //剩余号数
    private Integer remainNo;
    //是否专家
    private Integer isExpert;
    //挂号费
    private Double regFee;
    //出诊级别
    private String schLevel;
    //排班状态
    private Integer state;
    //排班状态名称
    private String stateShown;
    //号源接入类型
    private Integer numSrcType;

    //科室
    private long sectId;
    /**
     * Display name paired with sectId; each is filled by its own setter and nothing keeps the two
     * in step.
     */
    private String sectName;
    //专科id
    private long deptId;
    /**
     * Display name for deptId, likewise set separately from the id.
     */
    private String deptName;
    //医生id
    private long docId;
    /**
     * Display name for docId; mediLevel below carries the doctor's title as free text.
     */
    private String docName;
    //医生职称
    private String mediLevel;

    //诊室
    private String clinicRoom;
    //挂号原价
    private String primeCost;
    //院内折扣
    private String hosDiscount;
    //优惠后价格
    private String cost;


    /**
     * Returns 0 when never set, because the field is a primitive long rather than a boxed value.
     */
    public long getSchId() {
        return schId;
    }

    public void setSchId(long schId) {
        this.schId = schId;
    }

    public String getAccessSchId() {
        return accessSchId;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    /**
     * May return null when the number of sources was never supplied, so callers that unbox it must
     * check first.
     */
    public Integer getResNo() {
        return resNo;
    }

    public void setResNo(Integer resNo) {
        this.resNo = resNo;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public String getWeekType() {
        return weekType;
    }

    public void setWeekType(String weekType) {
        this.weekType = weekType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDayType() {
        return dayType;
    }

    public void setDayType(String dayType) {
        this.dayType = dayType;
    }

    /**
     * Fees here are Double values, while primeCost, hosDiscount and cost further down are kept as
     * strings, so the two price groups are read differently.
     */
    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getClinicAddr() {
        return clinicAddr;
    }

    public void setClinicAddr(String clinicAddr) {
        this.clinicAddr = clinicAddr;
    }

    /**
     * Null when unset; the remaining count is stored as given, with no check against resNo.
     */
    public Integer getRemainNo() {
        return remainNo;
    }

    public void setRemainNo(Integer remainNo) {
        this.remainNo = remainNo;
    }

    public Integer getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(Integer isExpert) {
        this.isExpert = isExpert;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getNumSrcType() {
        return numSrcType;
    }

    public void setNumSrcType(Integer numSrcType) {
        this.numSrcType = numSrcType;
    }

    public String getStateShown() {
        return stateShown;
    }

    public void setStateShown(String stateShown) {
        this.stateShown = stateShown;
    }

    public long getSectId() {
        return sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public long getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getMediLevel() {
        return mediLevel;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setMediLevel(String mediLevel) {
        this.mediLevel = mediLevel;
    }

    public String getClinicRoom() {
        return clinicRoom;
    }

    public void setClinicRoom(String clinicRoom) {
        this.clinicRoom = clinicRoom;
    }

    /**
     * Returned exactly as stored; unlike getHosDiscount, no parsing or filtering is applied.
     */
    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Returns the stored discount text only when it parses as a number greater than zero,
     * otherwise null. For example, "0.8" is returned as "0.8", while "0", "-1", "abc" and an unset
     * value all give null.
     */
    public String getHosDiscount() {
        String result = null;
        try {
            // Double.valueOf throws NumberFormatException for text that is not a number and
            // NullPointerException for null; the empty catch swallows both, leaving result null.
            if (Double.valueOf(hosDiscount) > 0) {
                result = hosDiscount;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Stores the raw text; filtering happens only on read, so a non-positive or non-numeric value
     * is kept but never exposed by the getter.
     */
    public void setHosDiscount(String hosDiscount) {
        this.hosDiscount = hosDiscount;
    }
}
