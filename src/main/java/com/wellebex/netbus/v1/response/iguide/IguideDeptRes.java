/*
 * Carries one department and the hospital district it belongs to as plain mutable fields, with no
 * checks on what is set.
 */
package com.wellebex.netbus.v1.response.iguide;

public class IguideDeptRes{
    /**
     * 科室编码
     */
    private Long deptId;

    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 院区编码
     */
    private Long hosDistId;

    /**
     * 院区名称
     */
    private String hosDistName;


    /**
     * deptId and hosDistId are boxed Long, so their getters return null until set, unlike the
     * primitive long ids in DiseaseSymptomsRes.
     */
    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(Long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }


    @Override
    public String toString() {
        // Includes all four fields, so any that are unset show as the text null.
        return "IguideDeptRes [deptId=" + deptId + ", deptName=" + deptName
                + ", hosDistId=" + hosDistId + ", hosDistName="
                + hosDistName + "]";
    }


}
