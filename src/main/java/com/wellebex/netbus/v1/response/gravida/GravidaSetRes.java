/*
 * Carries one flag in the response to setting or changing the expected due date; it is a primitive
 * boolean, so it reads as false until a value is set.
 */
package com.wellebex.netbus.v1.response.gravida;

/**
 * 预产期设置Or修改的结果
 *
 */
public class GravidaSetRes {

    private boolean hasSetExpectDate;

    public boolean isHasSetExpectDate() {
        return hasSetExpectDate;
    }

    public void setHasSetExpectDate(boolean hasSetExpectDate) {
        this.hasSetExpectDate = hasSetExpectDate;
    }
}
