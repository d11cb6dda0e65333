/*
 * Routes a tap on a home navigation cell to the screen it names. onClickEffective first checks for
 * the extension button's id, then branches on linkType: "2" opens an article screen for the link,
 * and "1" resolves a native action for appCode through NaviActionConfig, except for the "more"
 * code, which opens the overflow list. When an app code is marked as needing power and no user is
 * really logged in, the login screen opens instead. A blank link or unresolved native action falls
 * back to an article screen with "Developing" as its URL.
 */
package com.wellebex.main.v1.listener;

import android.content.Intent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.v1.config.NaviActionConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;

/**
 * description: 首页九宫格按钮跳转逻辑监听
 */
public class NaviItemOnClickListener extends OnClickEffectiveListener {

    // 上下文
    private WellebexBaseActivity context;
    // app唯一标识
    private String appCode;
    // 跳转类型 1.原生 2.HTML
    private String linkType;
    // 链接
    private String link;
    // 标题
    private String title;
    // 针对更多按钮，记录需要放入更多按钮界面的数据
    private ArrayList<NaviItemDB> extraNaviItems = null;

    /**
     * 首页九宫格按钮构造函数
     *
     * @param context     当前上下文
     * @param appCode     app唯一标识
     * @param title       标题
     * @param linkType    跳转类型
     * @param link        跳转链接
     * @param extraNaviItems 针对更多按钮，记录需要放入更多按钮界面的数据
     */
    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title, ArrayList<NaviItemDB> extraNaviItems) {
        this.context = context;
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;
        this.extraNaviItems = extraNaviItems;
    }

    public NaviItemOnClickListener(WellebexBaseActivity context) {
        // Used for the extension entry; with every other field null, only the mainExpBtn id check
        // can act.
        this(context, null, null, null, null);
    }

    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title) {
        this(context, appCode, linkType, link, title, null);
    }

    @Override
    public void onClickEffective(View v) {

        // Checked before linkType, so the extension button works even though its listener carries
        // no link data.
        if (v.getId() == R.id.mainExpBtn) {
            // 扩展入口按钮跳转
            context.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSOFFDOC_V1.val());
            return;
        }

        // A null linkType, or any value other than "1" or "2", makes the tap do nothing.
        if (null != linkType) {
            if (linkType.equals("2")) {
                // HTML类型跳转逻辑
                if (!Handler_String.isBlank(link)) {
                	// 该按钮是否需要权限
                    boolean needPower = false;
                    // With a blank app code there is no permission check and the default article
                    // action is used.
                    if (!Handler_String.isBlank(appCode)) {
                        needPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);
                    }

                    // 需要权限时，若已登录，直接进入下一步跳转；若未登录，跳转登陆界面
                    if (needPower && !WellebexUserManager.isUserRealLogined()) {

                        context.openLoginActivity();
                    } else {
                        // 进入文章界面（有配置的自定义界面action时使用该action，否则使用默认的ACTION_ARTICLE_MODULE_V1值）
                        String moduleAction = null;
                        if (!Handler_String.isBlank(appCode)) {
                            moduleAction = NaviActionConfig.getInstance().getNaviAction(appCode, false);
                        }
                        if (Handler_String.isBlank(moduleAction)) {
                            moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                        } else {
                            // The configured action is appended to the application's package name
                            // to form the full action string.
                            moduleAction = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(moduleAction).toString();
                        }
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("articleTitle", title);
                        param.put("articlelUrl", link);
                        context.openNewActivity(moduleAction, param);
                    }
                } else {
                    // 进入文章界面，开发中界面
                    String moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("articleTitle", title);
                    // With a blank link, a placeholder article is opened instead.
                    param.put("articlelUrl", "Developing");
                    try {
                        // If the fragment resource lookup fails, the screen is opened without the
                        // articleFragment value.
                        param.put("articleFragment", context.getString(R.string.wellebex_app_developing_fragment));
                    } catch (Exception e) {
                    }
                    context.openNewActivity(moduleAction, param);
                }
            } else if (linkType.equals("1")) {
                // 原生类型跳转逻辑
                if (!Handler_String.isBlank(appCode)) {
                	// 更多按钮特殊处理， 直接跳转更多界面
                    if (appCode.equals(context.getString(R.string.wellebex_navi_more_code))) {
                        Intent intent = new Intent(MainActionContants.ACTION_MAIN_MORE_V1.val());
                        // Restricting the intent to this package keeps it from resolving to
                        // another app's activity.
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("moduleTitle", title);
                        // Only the "more" cell built by the grid passes the overflow list; without
                        // it the extra is left out.
                        if (extraNaviItems != null) {
                            intent.putParcelableArrayListExtra("moduleList", extraNaviItems);
                        }
                        context.startActivity(intent);
                        return;
                    }

                    // 需要权限时，若已登录，直接进入下一步跳转；若未登录，跳转登陆界面
                    boolean needPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);
                    if (needPower && !WellebexUserManager.isUserRealLogined()) {

                        context.openLoginActivity();
                    } else {
                        // 进入模块界面（使用配置的自定义界面action）
                        String moduleAction = NaviActionConfig.getInstance().getNaviAction(appCode, true);
                        // Unlike the HTML branch, a blank action here leads to the placeholder
                        // article rather than the default article action.
                        if (!Handler_String.isBlank(moduleAction)) {
                            moduleAction = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(moduleAction).toString();
                            // 挂号跳转时，需要传入预约时间类型
                            BaseJSONObject param = null;
                            // The same-day code passes appointment type 2 and the booking code
                            // passes 1; any other module opens with null params.
                            if (appCode.equals(context.getString(R.string.wellebex_navi_drgh_code))) {
                                param = new BaseJSONObject(); // 预约时间类型： 2:当日
                                param.put("appointmentDayType", 2);
                            } else if (appCode.equals(context.getString(R.string.wellebex_navi_yygh_code))) {
                                param = new BaseJSONObject(); // 预约时间类型： 1:预约
                                param.put("appointmentDayType", 1);
                            }
                            context.openNewActivity(moduleAction, param);
                        } else {
                            // 进入文章界面，开发中界面
                            moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("articleTitle", title);
                            param.put("articlelUrl", "Developing");
                            try {
                                param.put("articleFragment", context.getString(R.string.wellebex_app_developing_fragment));
                            } catch (Exception e) {
                            }
                            context.openNewActivity(moduleAction, param);
                        }
                    }

                }
            }
        }
    }


}
