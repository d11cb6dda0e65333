/*
 * Holds the hosId field that checkHosId reads from a bridge request's JSON.
 */
package com.wellebex.article.v1.web.entity.request.base;

public class JsBaseEntity {

    protected String hosId;


    public String getHosId() {
        return hosId;
    }

    public void setHosId(String hosId) {
        this.hosId = hosId;
    }
}
