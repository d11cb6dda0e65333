/*
 * Lets the article page set or hide the toolbar action button. After the hosId check, the JSON
 * becomes a JsToolBarActionBtnEntity whose type picks the action. A null type (the "hide" request)
 * clears the button, and Share needs a numeric archiveId that becomes the activity's article id.
 * The activity is changed only when it is an ArticleDetailActivity; other hosts still get a
 * success reply.
 */
package com.wellebex.article.v1.web.handler.function;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.activity.base.ArticleDetailActivity;
import com.wellebex.article.v1.web.entity.request.JsToolBarActionBtnEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;

public class SetToolBarActionBtnBridgeHandler extends BaseBridgeHandler {

    public SetToolBarActionBtnBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            this.checkHosId(data, function);
            JsToolBarActionBtnEntity entity = JSON.parseObject(data, JsToolBarActionBtnEntity.class);
            // getType throws for a missing or unknown type, which goes straight to the failure
            // reply; null here means "hide".
            if (entity.getType() == null) {
                if (mParent instanceof ArticleDetailActivity) {
                    ArticleDetailActivity articlelDetailActivity = (ArticleDetailActivity) mParent;
                    articlelDetailActivity.changeActionBtn(null);
                }
                this.callBackSuc(function, null);
            } else {

                switch (entity.getType()) {
                    case Share: {
                        String archiveId = null;
                        try {
                            // A null param map throws on get and is swallowed, leaving archiveId
                            // null for the blank check.
                            archiveId = entity.getParam().get("archiveId");
                        } catch (Exception ex) {
                        }
                        if (Handler_String.isBlank(archiveId)) {
                            throw new IllegalArgumentException("The archiveId In Param Is Null");
                        }
                        if (mParent instanceof ArticleDetailActivity) {
                            ArticleDetailActivity articlelDetailActivity = (ArticleDetailActivity) mParent;
                            // Long.valueOf throws NumberFormatException for a non-numeric id such
                            // as "a12", which becomes the failure reply; the id is set before the
                            // Share button is shown.
                            articlelDetailActivity.setArticleId(Long.valueOf(archiveId));
                            articlelDetailActivity.changeActionBtn(JsToolBarActionBtnEntity.ActionItemType.Share);
                        }
                        this.callBackSuc(function, null);
                        break;
                    }

                    default:
                        throw new IllegalArgumentException("Not Support Now");
                }
            }


        } catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }
}
