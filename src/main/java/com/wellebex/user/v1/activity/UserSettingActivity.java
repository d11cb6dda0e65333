/*
 * Drives the user settings screen: rows that open other screens, a customer-phone list, an
 * online-service link, a push-notification toggle, logout, and an app upgrade check with in-app
 * APK download. initLayout registers the activity as a user-status listener, fills static info,
 * then requests the phone list; onDestroy undoes the registration. The push toggle and the bottom
 * area appear only for a logged-in user, and resetUserExtraInfo re-evaluates them when onUserLogin
 * fires. Upgrade download progress arrives as FileResultEntity events through EventBus; the
 * activity is registered for them only while the download dialog exists.
 */
package com.wellebex.user.v1.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.wigdet.viewholder.CallPhoneListViewHolder;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.download.FileLoaderManager;
import com.wellebex.core.download.FileResultEntity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MenuRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.request.UserSettingRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <p/>
 * 功能描述：个人设置列表
 */
public class UserSettingActivity extends WellebexBaseActivity implements IUserStatusListener {


    /**
     * 自定义头部
     */
    @InjectView
    private Toolbar wellebexToolBar;

    /*
    分享APP
     */
    @InjectView
    private View userSettingBtnShare;

    /*
    帮助中心
     */
    @InjectView
    private View userSettingBtnHelp;

    /*
    意见反馈
     */
    @InjectView
    private View userSettingBtnFeed;

    /*
    在线客服
     */
    @InjectView
    private View userSettingBtnService;

    /*
    关于
     */
    @InjectView
    private View userSettingBtnAbout;

    /*
    升级
     */
    @InjectView
    private View userSettingBtnUpgrade;

    /*
    客服电话
     */
    @InjectView
    private View userSettingBtnPhone;

    /*
    版本号
     */
    @InjectView
    private TextView userSettingTvVersion;

    /**
     * 退出账户
     */
    @InjectView
    private View userSettingBtnLogout;

    /**
     * 消息推送
     */
    @InjectView
    private View userSettingContainerPush;

    /**
     * Shown only while a user is really logged in; resetUserExtraInfo sets it again on each login
     * change.
     */
    @InjectView
    private View userSettingRlBottom;

    /**
     * This spacer and the dividers below surround the phone and online-service rows;
     * loadCallPhoneList hides them depending on which of those two rows remain visible.
     */
    @InjectView
    private View userSettingPhoneTopSpace;

    @InjectView
    private View userSettingPhoneTopDivide;

    @InjectView
    private View userSettingPhoneDownDivide;
    @InjectView
    private View userSettingServiceDownDivide;

    /**
     * When on, push is enabled, which the server stores as pushSet 0; setSwitchStatus and
     * getUserPushSetting share this mapping.
     */
    @InjectView
    private ToggleButton userSettingTbSwitch;

    /**
     * 下载弹出框
     */
    private MaterialDialog downloadDialog;


    /**
     * 控制推送
     */
    private Long setId;

    /**
     * Stays null when the phone list comes back empty; a null adapter hides the phone row, and its
     * click then does nothing.
     */
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter = null;

    /**
     * Read once in initViewInfo from shared preferences; a blank value hides the online-service
     * row and makes its click do nothing.
     */
    private String serviceUrl = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_setting_v1;
    }


    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        //注册用户变更
        WellebexUserManager.getInstance().register(this);

        // Order matters: initViewInfo sets the service row's visibility before loadCallPhoneList
        // reads it to pick which dividers to hide.
        initViewInfo();
        initWholeView();
        loadCallPhoneList();
    }


    private void loadCallPhoneList() {
        // The progress indicator is ended by both callbacks; a failure swaps in the fail view,
        // whose click calls this method again.
        startProgress();
        MenuRequestManager.getCallPhoneListRes(this, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String html) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                // The adapter is built only for a non-empty list, so mAdapter != null afterwards
                // means at least one phone entry exists.
                if(!Handler_Verify.isListTNull(dataList)) {
                    mAdapter = new ListViewDataAdapter<CallPhoneMsgRes>(new ViewHolderCreator<CallPhoneMsgRes>() {
                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });
                    mAdapter.addDataList(dataList);
                }
                // Example: an empty list and a blank service URL leave both rows GONE, so the
                // spacer and all dividers go too; if exactly one row remains, only the divider
                // below the phone row is hidden.
                userSettingBtnPhone.setVisibility(mAdapter != null ? View.VISIBLE : View.GONE);
                if(userSettingBtnPhone.getVisibility() == View.GONE && userSettingBtnService.getVisibility() == View.GONE){
                    userSettingPhoneTopSpace.setVisibility(View.GONE);
                    userSettingPhoneTopDivide.setVisibility(View.GONE);
                    userSettingPhoneDownDivide.setVisibility(View.GONE);
                    userSettingServiceDownDivide.setVisibility(View.GONE);
                }else if(userSettingBtnPhone.getVisibility() == View.GONE || userSettingBtnService.getVisibility() == View.GONE){
                    userSettingPhoneDownDivide.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCallPhoneList();
                    }
                });
            }
        });
    }

    private void initViewInfo() {
        // Stays null if building the string throws, because the catch is empty; setText then
        // receives null.
        String versionNumber = null;
        try {
            // Debug builds show a fixed debug version string instead of the real app version.
            if (Ioc.getIoc().isDebug()) {
                versionNumber = getString(R.string.wellebex_user_setting_version_title, getString(R.string.wellebex_app_debug_version));
            } else {
                versionNumber = getString(R.string.wellebex_user_setting_version_title, Handler_System.getAppVersionNumber());
            }
        } catch (Exception e) {
        }

        userSettingTvVersion.setText(versionNumber);
        // One shared listener serves every row and branches on the clicked view's id.
        userSettingBtnShare.setOnClickListener(viewOnClickListener);
        userSettingBtnHelp.setOnClickListener(viewOnClickListener);
        userSettingBtnFeed.setOnClickListener(viewOnClickListener);
        userSettingBtnAbout.setOnClickListener(viewOnClickListener);
        userSettingBtnUpgrade.setOnClickListener(viewOnClickListener);
        userSettingBtnPhone.setOnClickListener(viewOnClickListener);
        userSettingBtnService.setOnClickListener(viewOnClickListener);
        userSettingTbSwitch.setOnClickListener(viewOnClickListener);
        userSettingBtnLogout.setOnClickListener(viewOnClickListener);
        serviceUrl = SharedPreferencesUtil.getXmlStringData("nativeOnlineServiceUrl");
        userSettingBtnService.setVisibility(Handler_String.isBlank(serviceUrl)?View.GONE:View.VISIBLE);
        resetUserExtraInfo();
    }


    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Share, help, feedback and about only open other screens by menu action; the other
            // ids do their work in this class.
            if (v.getId() == R.id.userSettingBtnShare) {
                openNewActivity(MenuActionContants.ACTION_MENU_SHARE_V1.val());
            } else if (v.getId() == R.id.userSettingBtnHelp) {
                openNewActivity(MenuActionContants.ACTION_MENU_HELP_V1.val());
            } else if (v.getId() == R.id.userSettingBtnFeed) {
                openNewActivity(MenuActionContants.ACTION_MENU_FEED_V1.val());
            } else if (v.getId() == R.id.userSettingBtnAbout) {
                openNewActivity(MenuActionContants.ACTION_MENU_ABOUT_V1.val());
            } else if (v.getId() == R.id.userSettingBtnUpgrade) {
                getUpgradeMsgRes();
            } else if (v.getId() == R.id.userSettingBtnPhone) {
                if(mAdapter != null){
                    // Lists the loaded phone entries in a dialog through mAdapter; no
                    // item-selection callback is passed.
                    new MaterialDialog.Builder(UserSettingActivity.this)
                            .theme(Theme.LIGHT)
                            .adapter(mAdapter, null).show();
                }
            } else if (v.getId() == R.id.userSettingBtnService) {
                if(!Handler_String.isBlank(serviceUrl)){
                    BaseJSONObject param = new BaseJSONObject();
                    // The key is spelled "articlelUrl" exactly as written, and the URL is handed
                    // to the article screen opened by action name.
                    param.put("articlelUrl",serviceUrl);
                    openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(),param);
                }
            } else if (v.getId() == R.id.userSettingTbSwitch) {
                // The current state selects the request: an on toggle asks to turn push off. The
                // toggle's visible state changes only after the server confirms, in
                // setSwitchStatus.
                if (userSettingTbSwitch.isToggleOn()) {
                    setSwitchStatus(false);
                } else {
                    setSwitchStatus(true);
                }
            } else if (v.getId() == R.id.userSettingBtnLogout) {
                // Confirmation dialog; only the positive button calls userLogout, and cancel just
                // closes it.
                new MaterialDialog.Builder(UserSettingActivity.this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_user_setting_logout_toast)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.wellebex_user_logout_positive_color))
                        .negativeColor(getResources().getColor(R.color.wellebex_user_logout_negative_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                userLogout();
                            }
                        })
                        .show();
            }
        }
    };

    /**
     * 用户退出登录
     */
    private void userLogout() {
        showProgressDialog(UserSettingActivity.this);
        UserRequestManager.userLogout(UserSettingActivity.this, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                // Local user info is cleared only after the server confirms logout; on failure the
                // progress dialog closes and the user stays logged in.
                cancelProgressDialog();
                WellebexUserManager.clearUserInfo();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * 重置界面用户信息
     */
    private void resetUserExtraInfo() {
        //用户是否登录初始化界面
        userSettingContainerPush.setVisibility(View.GONE);
        // The push container was hidden just above, so it shows only once getUserPushSetting
        // returns data; a logged-out user sees neither it nor the bottom area.
        if (WellebexUserManager.isUserRealLogined()) {
            userSettingRlBottom.setVisibility(View.VISIBLE);
            getUserPushSetting();
        } else {
            userSettingRlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户设置状态
     */
    private void getUserPushSetting() {
        WellebexUserManager.updateHosUserPushSetting(this, true, new IHttpRequestListener<UserPushSetRes>() {
            @Override
            public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
                if (data != null) {
                    userSettingContainerPush.setVisibility(View.VISIBLE);
                    // Kept for saveUserSettingRes and remains null until this call succeeds. The
                    // toggle sits inside the push container, which becomes visible only here.
                    setId = data.getSetId();
                    // pushSet 1 means push off and shows the toggle off; null or any other value
                    // shows it on.
                    if (data.getPushSet() != null && data.getPushSet() == 1) {
                        userSettingTbSwitch.setToggleOff(false);
                    } else {
                        userSettingTbSwitch.setToggleOn(false);
                    }
                } else {
                    userSettingContainerPush.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
                userSettingContainerPush.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 变更推送状态
     */
    private void setSwitchStatus(final boolean open) {
        showProgressDialog(UserSettingActivity.this);
        // Inverts the flag for the server: open=true sends 0, open=false sends 1, the same
        // encoding getUserPushSetting reads back.
        UserSettingRequestManager.saveUserSettingRes(this, setId, !open ? 1 : 0, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                if (open) {
                    userSettingTbSwitch.setToggleOn(false);
                } else {
                    userSettingTbSwitch.setToggleOff(false);
                }
                // The user manager's push flag changes only on success, alongside the toggle.
                WellebexUserManager.getInstance().setUsePush(open);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * 获取APP升级信息
     */
    public void getUpgradeMsgRes() {
        showProgressDialog(this);
        // Sends the installed version and the channel label from app metadata; a reply with no
        // data or a blank path shows nothing once the progress dialog closes.
        String curUpVersion = Handler_System.getAppVersionNumber();
        String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);


        MenuRequestManager.getUpgardeInfoRes(this, curUpVersion, pathType, false, new IHttpRequestListener<UpgradeMsgRes>() {
            @Override
            public void onSuccess(UpgradeMsgRes data, List<UpgradeMsgRes> dataList, String html) {
                cancelProgressDialog();
                //弹出更新框
                if (data != null && !Handler_String.isBlank(data.getPath()))
                    showUpdateDialog(data);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }


    /**
     * 显示升级提示框
     */
    private void showUpdateDialog(final UpgradeMsgRes upgradeInfo) {
        // A null version from the response becomes an empty string in the title.
        final String title = getString(R.string.wellebex_user_setting_update_title_hint, upgradeInfo.getCurUpVersion() == null ? "" : upgradeInfo.getCurUpVersion());
        // isUp of 1 makes the update forced; null or any other value makes it optional.
        final boolean isFource = upgradeInfo.getIsUp() == null ? false : upgradeInfo.getIsUp() == 1 ? true : false;
        CharSequence contentHtml = upgradeInfo.getRemark() == null ? "" : upgradeInfo.getRemark();
        final String updateType = upgradeInfo.getType();
        final String updatePath = upgradeInfo.getPath();
        // For forced updates an extra notice string is appended to the remark before HTML parsing.
        contentHtml = !isFource ? contentHtml : new StringBuffer(contentHtml).append(getString(R.string.wellebex_user_setting_update_fource_update_toast)).toString();
        if (isFource) {
            String sourceString = String.valueOf(contentHtml);
            sourceString = sourceString.replaceAll("<br>", "<br/>");
            sourceString = sourceString.replaceAll("\\n", "<br/>");
            sourceString = sourceString.replaceAll("\\r", "");
            sourceString = sourceString.replaceAll("</p>", "");
            sourceString = sourceString.replaceAll("<p>", "");
            sourceString = sourceString.replaceAll("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");
        }

        CharSequence canshuContent = null;
        try {
            // Renders the remark as HTML; if parsing throws, the error is logged and the raw text
            // is shown instead.
            canshuContent = Html.fromHtml(String.valueOf(contentHtml));
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
            canshuContent = contentHtml;
        }
        final CharSequence showContent = canshuContent;
        final boolean isFourceUpdate = isFource;

        new MaterialDialog.Builder(UserSettingActivity.this)
                .theme(Theme.LIGHT)
                .title(title)
                .content(showContent)
                .cancelable(false)
                .positiveText(R.string.wellebex_user_setting_update_downbtn_hint)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeText(R.string.wellebex_user_setting_update_cancelbtn_hint)
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only type "native" with a URL that passes isUrlDownloadApk downloads
                        // in-app with a progress dialog; any other response opens the path with an
                        // ACTION_VIEW intent.
                        if (updateType != null && updateType.equals("native") && Handler_Verify.isUrlDownloadApk(updatePath)) {
                            showDownloadDialog(title, showContent, isFourceUpdate, updatePath);
                        } else {
                            Intent its = new Intent(Intent.ACTION_VIEW, Uri.parse(updatePath));
                            its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(its);
                        }
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Declining a forced update exits the whole app through ActivityManager
                        // rather than just closing the dialog.
                        if (isFourceUpdate) {
                            ActivityManager.getActivityManager().exit();
                        }
                        super.onNegative(dialog);
                    }
                })
                .show();
    }

    private void showDownloadDialog(String title, CharSequence content, boolean isFource, final String downloadPath) {
        // A previous dialog reference is dropped here, and the field is reassigned to the new
        // dialog below.
        if (downloadDialog != null) {
            downloadDialog = null;
        }
        // Registering before the download starts lets onEventMainThread receive its events; the
        // dismiss listener unregisters.
        EventBus.getDefault().register(this);
        final boolean isFourceUpdate = isFource;
        downloadDialog = new MaterialDialog.Builder(UserSettingActivity.this)
                .theme(Theme.LIGHT)
                .title(title)
                .cancelable(!isFource)
                .content(content)
                .progress(false, 100, false)
                .widgetColor(getResources().getColor(R.color.wellebex_app_color_primary))
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including after completion or failure: it stops
                        // the loader for this path, unregisters from EventBus, and for forced
                        // updates exits the app.
                        FileLoaderManager.stop(downloadPath);
                        EventBus.getDefault().unregister(UserSettingActivity.this);
                        if (isFourceUpdate) {
                            ActivityManager.getActivityManager().exit();
                        }
                    }
                })
                .show();
        // The dialog is already showing when the download starts, so onEventMainThread's isShowing
        // check lets early events through.
        FileLoaderManager.download(downloadPath, 3);
    }


    @Override
    public void onUserLogin() {
        // Re-evaluates the bottom area and push settings for the newly logged-in user.
        resetUserExtraInfo();
    }

    @Override
    public void onUserLogout() {
        // The screen is closed on logout instead of being reset.
        finish();
    }

    /**
     * Called on the main thread for each FileResultEntity posted to EventBus; events are ignored
     * unless the download dialog is showing.
     */
    public void onEventMainThread(FileResultEntity fileResultEntity) {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            // Status 1 resets the bar to 0 and status 0 updates it; status 3 finishes and status 2
            // reports failure, and both dismiss the dialog.
            if (fileResultEntity.getStatus() == 1) {
                downloadDialog.setProgress(0);
            } else if (fileResultEntity.getStatus() == 3) {
                downloadDialog.setProgress(100);
                // Installs from the downloaded file, then dismisses, which triggers the dismiss
                // listener's cleanup and, for forced updates, the app exit.
                FileLoaderManager.installApk(Uri.fromFile(fileResultEntity.getFile()));
                downloadDialog.dismiss();
            } else if (fileResultEntity.getStatus() == 2) {
                // A null file gets the insert-SD-card message; any other failure gets the
                // check-network message.
                if (fileResultEntity.getFile() == null) //SD卡没插卡
                {
                    ToastUtil.showCustomToast(UserSettingActivity.this, "下载失败,请插入SD卡");
                } else {
                    ToastUtil.showCustomToast(UserSettingActivity.this, "下载失败,请检查网络");
                }
                downloadDialog.dismiss();
            } else if (fileResultEntity.getStatus() == 0) {
                // Percentage from bytes in long arithmetic to avoid int overflow: 512 loaded of
                // 2048 gives 100*512/2048 = 25.
                downloadDialog.setProgress((int) (100L * fileResultEntity.getLoadedLength() / fileResultEntity.getLength()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        //注销用户变更
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
