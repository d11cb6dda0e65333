/*
 * Holds three string values, cateTxt, cateValue and meno, each stored and returned by its own
 * accessor pair with no checks, so any of them may be null.
 */
package com.wellebex.netbus.v1.response.menu;

public class CallPhoneMsgRes {
    private String cateTxt;
    private String cateValue;
    private String meno;

    public String getCateTxt() {
        return cateTxt;
    }

    public void setCateTxt(String cateTxt) {
        this.cateTxt = cateTxt;
    }

    public String getCateValue() {
        return cateValue;
    }

    public void setCateValue(String cateValue) {
        this.cateValue = cateValue;
    }

    public String getMeno() {
        return meno;
    }

    public void setMeno(String meno) {
        this.meno = meno;
    }

    @Override
    public String toString() {
        return "CallPhoneMsgRes [cateTxt=" + cateTxt + ", cateValue=" + cateValue + ", meno=" + meno + "]";
    }

}
