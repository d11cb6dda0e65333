/*
 * Reply sent back to the web page for a bridge call: a success flag, an optional error message and
 * optional data, serialized to JSON by fastjson.
 */
package com.wellebex.article.v1.web.entity.response;

import com.alibaba.fastjson.JSON;

public class JsResultEntity {

    boolean result;
    String errMsg;
    Object data;

    public JsResultEntity(boolean result) {
        this.result = result;
    }

    public JsResultEntity(boolean result, String errMsg) {
        this.result = result;
        this.errMsg = errMsg;
    }

    public JsResultEntity(boolean result, String errMsg, Object data) {
        this.result = result;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Fastjson reads the getters, so the JSON keys are result, errMsg and data.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }


    public boolean isResult() {
        return result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Object getData() {
        return data;
    }
}
