/*
 * Runs the app's side menu: it shows the app version and the user's avatar and name, builds the
 * menu rows from a config list, and sends each tapped row to a new screen, the login screen, a
 * phone-number dialog or an update check. The update check runs from onResume when at least
 * UPDATE_INTERVAL has passed since the last one, or on demand with a progress dialog. If the
 * server returns a path, a dialog offers the update and either downloads an APK in-app, with
 * progress events arriving over EventBus, or opens the path with a view intent. The fields
 * mAdapter, isDialogShow and checkUpdateTime carry state between these calls, caching the phone
 * list, guarding against stacked update dialogs and spacing out background checks.
 */
package com.wellebex.main.v1.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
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
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.main.v1.config.MenuItemConfig;
import com.wellebex.main.v1.entity.config.MenuItemConfigEntity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MenuRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.menu.UpgradeMsgRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Gets login and logout callbacks from WellebexUserManager between the register in initLayout and
 * the unRegister in onDestroy, so the header changes without waiting for onResume.
 */
public class MenuFragment extends WellebexBaseFragment implements IUserStatusListener {

    /**
     * 版本更新间隔时间，30分钟去请求一次
     */
    private static final int UPDATE_INTERVAL = 1000 * 60 * 30;

    // 下载弹框
    private MaterialDialog downloadDialog;

    // Menu  UI
    @InjectView
    private TextView menuAppVersionTv;
    @InjectView
    private View menuUserContainer;
    @InjectView
    private RoundedImageView menuUserLogoIv;
    @InjectView
    private TextView menuUserNameTv;
    @InjectView
    private LinearLayout menuItemContainer;

    // 选择电话后，弹出列表适配器
    private ListViewDataAdapter<CallPhoneMsgRes> mAdapter;

    /**
     * Starts at 0, so the first onResume always passes the interval test and asks for update info.
     */
    private long checkUpdateTime;

    // 用户头像图片显示配置
    private DisplayImageOptions imageOption;

    /**
     * Set when an update dialog opens and cleared by that dialog's dismiss listener, so a
     * background check and a manual check that finish close together open only one dialog.
     */
    private boolean isDialogShow = false;

    /**
     * Menu Item点击事件
     */
    OnClickEffectiveListener menuItemClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Only a view id that matches none of the branches below leaves the menu open.
            boolean isCloseMenu = true;
            final int vId = v.getId();
            // When the user is really logged in, a tap on the user header matches no branch and
            // reaches the final else, so nothing opens and the menu stays open.
            if (R.id.menuUserContainer == vId && !WellebexUserManager.isUserRealLogined()) {
                mParent.openLoginActivity();
            } else if (R.id.wellebex_menu_id_share == vId) {
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_SHARE_V1.val());
            } else if (R.id.wellebex_menu_id_feed == vId) {
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_FEED_V1.val());
            } else if (R.id.wellebex_menu_id_phone == vId) {
                // The first tap fetches the list, and that request shows the dialog itself on
                // success; later taps reuse the cached adapter without a new request.
                if (mAdapter == null) {
                    getCallPhoneList();
                } else {
                    new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).adapter(mAdapter, null).show();
                }
            } else if (R.id.wellebex_menu_id_help == vId) {
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_HELP_V1.val());
            } else if (R.id.wellebex_menu_id_about == vId) {
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_ABOUT_V1.val());
            } else if (R.id.wellebex_menu_id_upgrade == vId) {
                getUpgradeMsgRes(true);
            } else {
                isCloseMenu = false;
            }
            // The menu is closed only when the host is a MainActivity whose menu is currently
            // open.
            if (isCloseMenu && mParent instanceof MainActivity && ((MainActivity) mParent).isMenuOpen()) {
                ((MainActivity) mParent).closeMenu();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_menu_v1;
    }

    @Override
    protected void initLayout() {
        // Paired with unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);
        String version = null;
        try {
            // Debug builds show a fixed debug label instead of the installed version number.
            if (Ioc.getIoc().isDebug()) {
                version = getString(R.string.wellebex_menu_version_hint, getString(R.string.wellebex_app_debug_version));
            } else {
                version = getString(R.string.wellebex_menu_version_hint, Handler_System.getAppVersionNumber());
            }
        } catch (Exception e) {
        }
        // If either getString call throws, the exception is swallowed and version is still null
        // here.
        menuAppVersionTv.setText(version);
        // Only the header gets the listener here; the menu rows get the same listener in
        // initMenuItem.
        menuUserContainer.setOnClickListener(menuItemClickListener);
        // 初始化菜单项
        initMenuItem();

    }


    /**
     * 此处说明：根据配置初始化菜单项
     */
    private void initMenuItem() {
        List<MenuItemConfigEntity> itemList = MenuItemConfig.getMenuItemConfig(mParent);
        // A null or empty config only logs a debug line and adds no rows.
        if (!Handler_Verify.isListTNull(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                // The row is inflated without a parent, so the width and height are given
                // explicitly to addView below.
                View item = mParent.getLayoutInflater().inflate(R.layout.wellebex_item_main_menu_v1, null);
                ImageView menuLogoIv = (ImageView) item.findViewById(R.id.menuLogoIv);
                TextView menuTitleTv = (TextView) item.findViewById(R.id.menuTitleTv);

                menuLogoIv.setImageResource(itemList.get(i).getMenuLogo());
                menuTitleTv.setText(itemList.get(i).getMenuName());

                // The row's view id becomes the configured menu id, which is what the id
                // comparisons in menuItemClickListener match against.
                item.setId(itemList.get(i).getMenuId());
                item.setOnClickListener(menuItemClickListener);
                // Each row is full width, with a fixed height taken from a dimension resource.
                menuItemContainer.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, mParent.getResources().getDimensionPixelSize(R.dimen.wellebex_main_menu_item_height));
            }
            menuItemContainer.invalidate();
        } else {
            Ioc.getIoc().getLogger().d("未设置MenuItem信息");
        }
    }

    /**
     * 初始化ImageLoader配置
     */
    private void initImageLoaderOption() {
        // Built once, from onResume, before initUserBaseInfo uses it in that method.
        if (imageOption == null) {
            // The default head drawable stands in while loading, for an empty URI and on failure;
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4.
            imageOption = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnLoading(R.drawable.wellebex_menu_user_head)
                    .showImageForEmptyUri(R.drawable.wellebex_menu_user_head)
                    .showImageOnFail(R.drawable.wellebex_menu_user_head)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).build();
        }
    }


    @Override
    public void onResume() {
        initImageLoaderOption();
        // The header is refreshed on every resume, because the login state may have changed while
        // the fragment was hidden.
        if (WellebexUserManager.isUserRealLogined()) {
            initUserBaseInfo();
        } else {
            menuUserLogoIv.setImageResource(R.drawable.wellebex_menu_user_head);
            menuUserNameTv.setText(R.string.wellebex_menu_user_hint);
        }
        //如果时间超过半小时则启动网络请求去比较版本：
        if (System.currentTimeMillis() - checkUpdateTime >= UPDATE_INTERVAL) {
            // A background check with no progress dialog. For example, with the last check at
            // minute 0, a resume at minute 20 skips it and a resume at minute 31 requests again.
            getUpgradeMsgRes(false);
        }
        super.onResume();
    }

    /**
     * 初始化用户数据信息
     */
    private void initUserBaseInfo() {
        ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), menuUserLogoIv, imageOption);
        // A blank nickname falls back to the phone number.
        String name = Handler_String.isBlank(WellebexUserManager.getInstance().getNickName()) ? WellebexUserManager.getInstance().getPhoneNo() : WellebexUserManager.getInstance().getNickName();
        menuUserNameTv.setText(name);
    }

    /**
     * 此处说明：获取电话列表
     */
    public void getCallPhoneList() {
        // The progress dialog is cancelled in both onSuccess and onFail.
        mParent.showProgressDialog(mParent);
        MenuRequestManager.getCallPhoneListRes(mParent, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes firstItem, List<CallPhoneMsgRes> list, String msg) {
                mParent.cancelProgressDialog();
                // An empty result shows a toast and leaves mAdapter null, so the next tap requests
                // the list again.
                if (!Handler_Verify.isListTNull(list)) {
                    mAdapter = new ListViewDataAdapter<CallPhoneMsgRes>(new ViewHolderCreator<CallPhoneMsgRes>() {
                        @Override
                        public ViewHolderBase<CallPhoneMsgRes> createViewHolder(int position) {
                            return new CallPhoneListViewHolder();
                        }
                    });
                    mAdapter.addDataList(list);
                    new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).adapter(mAdapter, null).show();
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_callphone_no_phone_toast);
                }
            }

            @Override
            public void onFail(String errorNo, String msg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, msg);
            }
        });
    }

    /**
     * 此处说明：获取版本更新信息
     *
     * @param showPorgress 是否显示模态框
     */
    public void getUpgradeMsgRes(final boolean showPorgress) {
        // The time is stamped before the request, so a failed check also delays the next
        // background check.
        checkUpdateTime = System.currentTimeMillis();
        if (showPorgress) {
            mParent.showProgressDialog(mParent);
        }

        final String curUpVersion = Handler_System.getAppVersionNumber();
        final String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);
        MenuRequestManager.getUpgardeInfoRes(mParent, curUpVersion, pathType, !showPorgress, new IHttpRequestListener<UpgradeMsgRes>() {
            @Override
            public void onSuccess(UpgradeMsgRes firstItem, List<UpgradeMsgRes> list, String msg) {
                if (showPorgress) {
                    mParent.cancelProgressDialog();
                }
                // A missing item or a blank path means no update; only a manual check tells the
                // user so.
                if (firstItem == null || Handler_String.isBlank(firstItem.getPath())) {
                    if (showPorgress) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_update_no_update_toast);
                    }
                } else {
                    // Shows no second dialog while one from an earlier check is still open.
                    if (!isDialogShow) {
                        isDialogShow = true;
                        showUpdateDialog(firstItem);
                    }
                }
            }

            @Override
            public void onFail(String errorNo, String msg) {
                // Background failures stay silent.
                if (showPorgress) {
                    mParent.cancelProgressDialog();
                    ToastUtil.showCustomToast(mParent, msg);
                }
            }
        });
    }

    /**
     * 显示更新提醒
     *
     * @param upgradeInfo 版本更新信息
     */
    private void showUpdateDialog(UpgradeMsgRes upgradeInfo) {
        // The title carries the offered version, or an empty string when it is null.
        final String title = getString(R.string.wellebex_update_title_hint, upgradeInfo.getCurUpVersion() == null ? "" : upgradeInfo.getCurUpVersion());
        // The update is forced only when isUp equals 1; a null value counts as not forced.
        final boolean isFourceUpdate = (upgradeInfo.getIsUp() != null && upgradeInfo.getIsUp() == 1);
        // A forced update appends an extra notice string to the remark; otherwise the remark is
        // shown alone, with null treated as empty.
        final CharSequence content = isFourceUpdate ? new StringBuffer(upgradeInfo.getRemark() == null ? "" : upgradeInfo.getRemark()).append(getString(R.string.wellebex_update_fource_update_toast)).toString() : (upgradeInfo.getRemark() == null ? "" : upgradeInfo.getRemark());

        final String updateType = upgradeInfo.getType();
        final String updatePath = upgradeInfo.getPath();
        if (isFourceUpdate) {
            content.toString().replaceAll("<br>", "<br/>").replaceAll("\\n", "<br/>")
                    .replaceAll("\\r", "").replaceAll("</p>", "").replaceAll("<p>", "")
                    .replaceAll("    ", "&nbsp;&nbsp;&nbsp;&nbsp;");
        }

        CharSequence spannedContent = content;
        // The text is parsed as HTML; if parsing throws, the plain text is shown and the exception
        // is logged.
        try {
            Spanned spanned = Html.fromHtml(String.valueOf(content));
            spannedContent = spanned;
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        final CharSequence showContent = spannedContent;
        // Not cancelable, so the user must pick one of the two buttons.
        new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).title(title)
                .content(showContent).cancelable(false).positiveText(R.string.wellebex_update_downbtn_hint)
                .positiveColor(getResources().getColor(R.color.wellebex_menu_update_positive_txt))
                .negativeText(R.string.wellebex_update_cancelbtn_hint)
                .negativeColor(getResources().getColor(R.color.wellebex_menu_update_negative_txt))
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogShow = false;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // An in-app download happens only for type "native" with a path that
                        // passes isUrlDownloadApk; any other path is handed to whatever app
                        // handles ACTION_VIEW, started in a new task.
                        if (updateType != null && updateType.equals("native") && Handler_Verify.isUrlDownloadApk(updatePath)) {
                            showDownloadDialog(title, showContent, isFourceUpdate, updatePath);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updatePath));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mParent.startActivity(intent);
                        }
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Declining a forced update closes the whole app through ActivityManager.
                        if (isFourceUpdate) {
                            ActivityManager.getActivityManager().exit();
                        }
                        super.onNegative(dialog);
                    }
                }).show();
    }

    /**
     * 显示下载提示Dialog
     *
     * @param title        标题
     * @param isFource     是否强制更新
     * @param downloadPath 下载链接
     */
    private void showDownloadDialog(String title, CharSequence content, final boolean isFource, final String downloadPath) {
        if (downloadDialog != null) {
            downloadDialog = null;
        }
        // Registered before the download starts, so onEventMainThread receives this download's
        // FileResultEntity events from the first one.
        EventBus.getDefault().register(this);
        // A forced update cannot be cancelled by the user. The progress maximum of 100 matches the
        // percentages set in onEventMainThread.
        downloadDialog = new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).title(title).cancelable(!isFource)
                .content(content).progress(false, 100, false)
                .widgetColor(getResources().getColor(R.color.wellebex_app_color_primary))
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //此处说明：停止下载,取消订阅
                        FileLoaderManager.stop(downloadPath);
                        // Completion and failure in onEventMainThread also dismiss the dialog, so
                        // every outcome runs stop and unregister here. For a forced update this
                        // includes exiting the app after the install has been started.
                        EventBus.getDefault().unregister(MenuFragment.this);
                        if (isFource) {
                            ActivityManager.getActivityManager().exit();
                        }
                    }
                }).show();

        // Started after the dialog is shown, so the first progress event finds it showing.
        FileLoaderManager.download(downloadPath, 3);

    }


    /**
     * Rebuilds the header after login, using the image options built in onResume.
     */
    @Override
    public void onUserLogin() {
        ///用户登录以后需要重新初始化数据
        initUserBaseInfo();
    }

    @Override
    public void onUserLogout() {
        // Same reset as the logged-out branch of onResume.
        menuUserLogoIv.setImageResource(R.drawable.wellebex_menu_user_head);
        menuUserNameTv.setText(R.string.wellebex_menu_user_hint);
    }


    /**
     * EventBus calls this on the main thread because of the onEventMainThread method name, so the
     * dialog can be updated directly.
     */
    public void onEventMainThread(FileResultEntity entity) {
        // Events that arrive after the dialog has been dismissed, or before it exists, are
        // ignored.
        if (downloadDialog == null || !downloadDialog.isShowing()) {
            return;
        }
        // Status 1 resets the bar to 0, 3 installs the file, 2 reports a failure and 0 reports
        // progress.
        if (entity.getStatus() == 1) {
            downloadDialog.setProgress(0);
        } else if (entity.getStatus() == 3) { //此处说明：下载完成进行安装
            downloadDialog.setProgress(100);
            FileLoaderManager.installApk(Uri.fromFile(entity.getFile()));
            downloadDialog.dismiss();
        } else if (entity.getStatus() == 2) {
            // A failure with no file shows the storage message; a failure with a file shows the
            // network message.
            if (entity.getFile() == null) {
                ToastUtil.showCustomToast(mParent, "下载失败,请插入SD卡");
            } else {
                ToastUtil.showCustomToast(mParent, "下载失败,请检查网络");
            }
            downloadDialog.dismiss();
        } else if (entity.getStatus() == 0) {
            // The multiplication is done in long so large files do not overflow int. For example,
            // 2,500,000 bytes loaded of 10,000,000 gives 100 × 2,500,000 / 10,000,000 = 25.
            downloadDialog.setProgress((int) (100L * entity.getLoadedLength() / entity.getLength()));
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the register in initLayout, so no login callbacks reach this fragment after
        // it is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
