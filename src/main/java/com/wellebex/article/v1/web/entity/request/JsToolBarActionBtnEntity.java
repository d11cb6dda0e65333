/*
 * Request body for setting the article toolbar's action button. Fastjson fills the type string and
 * the parameter map, and getType maps the string to an ActionItemType, where null stands for
 * hiding the button.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.R;

import java.util.Map;

public class JsToolBarActionBtnEntity {

    /**
     * Each constant pairs an Android string resource for the hint with a drawable for the icon;
     * the constructor takes the text resource first, then the icon.
     */
    public enum ActionItemType {
        Share(R.string.wellebex_toolbar_sharebtn_hint, R.drawable.wellebex_app_toolbar_share);

        private int icoResId, txtResId;

        ActionItemType(int txtResId, int icoResId) {
            this.icoResId = icoResId;
            this.txtResId = txtResId;
        }

        public int getTxtResId() {
            return txtResId;
        }

        public int getIcoResId() {
            return icoResId;

        }
    }

    private String type;

    private Map<String, String> param;

    /**
     * "share" gives Share, "hide" gives null, and a missing or any other value throws. Callers
     * must therefore treat null as a valid hide request, not as an error.
     */
    public ActionItemType getType() throws IllegalArgumentException {
        if (type == null)
            throw new IllegalArgumentException("The Type Is Wrong");
        ActionItemType actionItemType = null;
        if ("share".equals(type)) {
            actionItemType = ActionItemType.Share;
        } else if(!"hide".equals(type)){
            throw new IllegalArgumentException("The Type Is Wrong");
        }
        return actionItemType;
    }


    public Map<String, String> getParam() {
        return param;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
