/*
 * Holds one symptom linked to a cause as plain mutable fields with getters and setters, with no
 * checks on what is set. Both ids are primitive long, so an unset id reads as 0 rather than null.
 */
package com.wellebex.netbus.v1.response.iguide;

public class DiseaseSymptomsRes {
    /**
     * 病因code
     */
    private long issId;
    /**
     * 症状code
     */
    private long sympId;

    /**
     * 症状名称
     */
    private String sympName;


    public long getIssId() {
        return issId;
    }

    public void setIssId(long issId) {
        this.issId = issId;
    }

    public long getSympId() {
        return sympId;
    }

    public void setSympId(long sympId) {
        this.sympId = sympId;
    }

    public String getSympName() {
        return sympName;
    }

    public void setSympName(String sympName) {
        this.sympName = sympName;
    }

    @Override
    public String toString() {
        return "DiseaseSymptomsRes [sympId=" + sympId
                + ", sympName=" + sympName + "]";
    }


}
