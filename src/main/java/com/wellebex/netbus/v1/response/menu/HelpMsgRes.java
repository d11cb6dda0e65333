/*
 * Carries a single string, cateValue, through an unchecked accessor pair and prints it in
 * brackets, showing null as the word null.
 */
package com.wellebex.netbus.v1.response.menu;

public class HelpMsgRes {
    private String cateValue;

    public String getCateValue() {
        return cateValue;
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }

    @Override
    public String toString() {
        return "HelpMsgRes [cateValue=" + cateValue + "]";
    }

}
