/*
 * Holds the fields of one upgrade record as plain mutable properties, with no validation and no
 * parcel support. Only isUp gets extra handling. Besides its nullable getter, getIsUpNum turns a
 * missing value into 0 so callers can compare it as an int.
 */
package com.wellebex.netbus.v1.response.menu;

public class UpgradeMsgRes {
    /**
     * upId is a primitive long, so an unset record reports 0 rather than null, unlike the Integer
     * fields below.
     */
    private long upId;
    private String curUpVersion;
    private String remark;
    private String rescCode;
    private Integer isUp;
    private String path;
    private String type;
    private String osVersion;
    private Integer terminalType;
    private String hosName;

    private Integer versionType;

    public long getUpId() {
        return upId;
    }

    public void setUpId(long upId) {
        this.upId = upId;
    }

    public String getCurUpVersion() {
        return curUpVersion;
    }

    public void setCurUpVersion(String curUpVersion) {
        this.curUpVersion = curUpVersion;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRescCode() {
        return rescCode;
    }

    public void setRescCode(String rescCode) {
        this.rescCode = rescCode;
    }

    /**
     * Returns the raw wrapper, so callers that must tell a missing value apart from 0 should use
     * this rather than getIsUpNum.
     */
    public Integer getIsUp() {
        return isUp;
    }

    /**
     * 获取 更新强迫状态，为空时返回0
     */
    public int getIsUpNum() {
        // Unboxes isUp only when it is present. For example, isUp of 1 returns 1, while null
        // returns 0 instead of the NullPointerException a direct unboxing would throw.
        return isUp == null ? 0 : isUp;
    }

    public void setIsUp(Integer isUp) {
        this.isUp = isUp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

}
