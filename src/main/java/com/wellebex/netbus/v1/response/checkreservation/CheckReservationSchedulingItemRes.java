/*
 * Plain data holder for one schedule slot in a check reservation response: counts, fees, slot type
 * and status, hospital district, executing department, date and time window, and location. Values
 * enter through setters, or directly through the protected fields, which subclasses can change
 * without the setters. They come out through matching getters. No method checks or converts
 * anything, so each field keeps whatever was last assigned, null included.
 */
package com.wellebex.netbus.v1.response.checkreservation;

public class CheckReservationSchedulingItemRes {

    /**
     * Boxed types are used for every number, so a field never set reads back as null rather than
     * 0. Callers unboxing resNo, remainNo or the fees must check for null first.
     */
    protected Integer	resNo;					// 总预约数
    /**
     * Paired with resNo, but nothing in this class enforces any relation between the two, such as
     * remainNo not exceeding resNo.
     */
    protected Integer	remainNo;
    /**
     * Fees are held as Double, so arithmetic on them is binary floating point; adding 0.1 and 0.2
     * gives 0.30000000000000004 rather than 0.3.
     */
    protected Double	regFee;					// 诊察费
    protected Double	serviceFee;				// 服务费
    protected Integer	numSrcType;				// 号源类型
    protected Integer	status;					// 号源状态
    /**
     * schId is a Long while accessSchId is a String; the class keeps both and never derives one
     * from the other.
     */
    protected Long		schId;
    protected Long		hosDistId;				// 院区Id
    protected String	hosDistName;			// 院区名称
    protected String	executeDeptId;			// 执行科室ID
    protected String	executeDept;			// 执行科室
    protected Integer	itemType;				// 项目类型
    protected Integer	dayType;				// 日期类型
    /**
     * schDate, weekType and the check times are plain strings stored as given, so their format
     * depends entirely on whoever fills them.
     */
    protected String	schDate;
    protected String	weekType;
    protected String	checkStartTime;			// 检查开始时间
    protected String	checkEndTime;			// 检查结束时间
    protected String	accessSchId;			// 平台排班ID
    protected String	checkAddr;				// 检查地点
    protected String	checkRoomNo;			// 检查房间号
    protected String	bodyPart;
    protected String	fb1;					// 号源属性

    public Integer getResNo() {
        return resNo;
    }

    public Integer getRemainNo() {
        return remainNo;
    }

    public Double getRegFee() {
        return regFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public Integer getNumSrcType() {
        return numSrcType;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getSchId() {
        return schId;
    }

    public Long getHosDistId() {
        return hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public String getExecuteDeptId() {
        return executeDeptId;
    }

    public String getExecuteDept() {
        return executeDept;
    }

    public Integer getItemType() {
        return itemType;
    }

    public Integer getDayType() {
        return dayType;
    }

    public String getSchDate() {
        return schDate;
    }

    public String getWeekType() {
        return weekType;
    }

    public String getCheckStartTime() {
        return checkStartTime;
    }

    public String getCheckEndTime() {
        return checkEndTime;
    }

    public String getAccessSchId() {
        return accessSchId;
    }

    public String getCheckAddr() {
        return checkAddr;
    }

    public String getCheckRoomNo() {
        return checkRoomNo;
    }

    public String getBodyPart() {
        return bodyPart;
    }

    public String getFb1() {
        return fb1;
    }

    /**
     * Setters store the argument unchanged, with no validation, so passing null clears the field.
     */
    public void setResNo(Integer resNo) {
        this.resNo = resNo;
    }

    public void setRemainNo(Integer remainNo) {
        this.remainNo = remainNo;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setNumSrcType(Integer numSrcType) {
        this.numSrcType = numSrcType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }

    public void setHosDistId(Long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public void setExecuteDeptId(String executeDeptId) {
        this.executeDeptId = executeDeptId;
    }

    public void setExecuteDept(String executeDept) {
        this.executeDept = executeDept;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public void setWeekType(String weekType) {
        this.weekType = weekType;
    }

    public void setCheckStartTime(String checkStartTime) {
        this.checkStartTime = checkStartTime;
    }

    public void setCheckEndTime(String checkEndTime) {
        this.checkEndTime = checkEndTime;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    public void setCheckAddr(String checkAddr) {
        this.checkAddr = checkAddr;
    }

    public void setCheckRoomNo(String checkRoomNo) {
        this.checkRoomNo = checkRoomNo;
    }

    public void setBodyPart(String bodyPart) {
        this.bodyPart = bodyPart;
    }

    public void setFb1(String fb1) {
        this.fb1 = fb1;
    }
}
