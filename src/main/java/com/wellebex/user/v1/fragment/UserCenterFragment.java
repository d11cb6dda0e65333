/*
 * "My" page showing the user's avatar and name, the counts of patients, followed doctors and
 * invitations, and a set of entry rows. It registers with WellebexUserManager as a status listener
 * in initLayout and unregisters in onDestroy. Login and logout callbacks and each onResume go
 * through resetUserInfo, which either loads profile data and two counts from the network or resets
 * everything to the logged-out placeholder. Invite and settings open for anyone, while every other
 * row first needs a real login. The consultation order row shows only when at least one of three
 * stored module flags is set.
 */
package com.wellebex.user.v1.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.system.UserExtraInfoRes;
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 实现功能：我的界面碎片类
 */
public class UserCenterFragment extends WellebexBaseFragment implements IUserStatusListener {
    /**
     * Spacer whose height is increased by the toolbar height in initLayout.
     */
    @InjectView
    private View userDivideSpace;
    @InjectView
    private View userCenterTvSetting;
    @InjectView
    private View userCenterTvUserInfo;
    @InjectView
    private RoundedImageView userCenterIvLogo;
    @InjectView
    private TextView userCenterTvName;
    @InjectView
    private View userCenterBtnPat;
    @InjectView
    private TextView userCenterTvPatNum;
    @InjectView
    private View userCenterBtnDoc;
    @InjectView
    private TextView userCenterTvDocNum;
    @InjectView
    private View userCenterTvRecord;
    @InjectView
    private View userCenterTvInterrogtion;
    @InjectView
    private View userCenterTvCollect;
    @InjectView
    private View userCenterTvSecurity;
    @InjectView
    private View userCenterTvInvite;
    @InjectView
    private View userCenterIvInterrogtion;
    @InjectView
    private TextView userCenterTvInviteNum;

    /**
     * Built once in initLayout and passed to ImageLoader each time the avatar is shown.
     */
    private DisplayImageOptions imageOption;
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Invite sharing and settings open without any login check; the share screen receives
            // the invite label as its title.
            if (v.getId() == R.id.userCenterTvInvite) {
                //邀请分享
                BaseJSONObject param = new BaseJSONObject();
                param.put("menuShareTitle", getString(R.string.wellebex_user_center_invite_label));
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_SHARE_V1.val(), param);
            } else if (v.getId() == R.id.userCenterTvSetting) {
                //设置
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_SETTING_V1.val());
            } else {
                // All remaining rows need a real login; without one the login screen opens instead
                // of the chosen page.
                if (!WellebexUserManager.isUserRealLogined()) {
                    //先登录
                    mParent.openLoginActivity();
                } else {
                    if (v.getId() == R.id.userCenterTvUserInfo) {
                        //个人信息
                        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_INFO_V1.val());
                    } else if (v.getId() == R.id.userCenterBtnPat) {
                        //我的病人
                        mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_LIST_V1.val());
                    } else if (v.getId() == R.id.userCenterBtnDoc) {
                        //我的医生
                        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MYDOC_V1.val());
                    } else if (v.getId() == R.id.userCenterTvRecord) {
                        //我的挂号
                        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MYREG_V1.val());
                    } else if (v.getId() == R.id.userCenterTvInterrogtion) {
                        //问诊订单
                        mParent.openNewActivity(InterrogationnetActionContants.ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1.val());
                    } else if (v.getId() == R.id.userCenterTvCollect) {
                        //我的百科
                        mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MYWIKI_V1.val());
                    } else if (v.getId() == R.id.userCenterTvSecurity) {
                        //账号安全
                        mParent.openNewActivity(SecurityActionContants.ACTION_SECURITY_MAIN_V1.val());
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_center_v1;
    }

    @Override
    protected void initLayout() {
        // Adds the toolbar height to the spacer's current height, e.g. a 20 px spacer with a 56 px
        // toolbar becomes 76 px; running this again on the same view would add it a second time.
        userDivideSpace.getLayoutParams().height += mParent.getToolBarHeight();
        // Paired with unRegister in onDestroy; while registered, login and logout events refresh
        // this page.
        WellebexUserManager.getInstance().register(this);
        initImageLoaderOption();
        userCenterTvInterrogtion.setVisibility(View.GONE);
        boolean hasInterrogationModule = SharedPreferencesUtil.getXmlBooleanData("hasInterrogationModule");
        boolean hasExpertConsModule = SharedPreferencesUtil.getXmlBooleanData("hasExpertConsModule");
        boolean hasFreeConsModule = SharedPreferencesUtil.getXmlBooleanData("hasFreeConsModule");
        // The row is visible when any one of the three flags is true, e.g. only hasFreeConsModule
        // set still shows it.
        userCenterTvInterrogtion.setVisibility(hasInterrogationModule || hasExpertConsModule || hasFreeConsModule ? View.VISIBLE : View.GONE);
        // The hidden consultation row also gets the listener, so it works once made visible.
        initViewClickListener();
    }

    @Override
    public void onResume() {
        // Refreshing on each resume picks up profile or count changes made on other screens.
        resetUserInfo();
        super.onResume();
    }

    //更新我的医生和我的病人数量
    private void updateUserExtraInfo() {
        // Each count shows as a number, or blank when the response or that field is null; on
        // failure the previous text is left as is.
        MainRequestManager.getUserExtraInfo(mParent, true, new IHttpRequestListener<UserExtraInfoRes>() {
            @Override
            public void onSuccess(UserExtraInfoRes data, List<UserExtraInfoRes> dataList, String html) {
                if (data != null) {
                    if (data.getPatNum() != null) {
                        userCenterTvPatNum.setText(String.valueOf(data.getPatNum()));
                    } else {
                        userCenterTvPatNum.setText("");
                    }
                    if (data.getStoreupDocNum() != null) {
                        userCenterTvDocNum.setText(String.valueOf(data.getStoreupDocNum()));
                    } else {
                        userCenterTvDocNum.setText("");
                    }
                } else {
                    userCenterTvPatNum.setText("");
                    userCenterTvDocNum.setText("");
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    //更新邀请数量
    private void updateInvitationNum() {
        UserCenterRequestManager.getInvitationNumRes(mParent, true, new IHttpRequestListener<UserInvitationNumRes>() {
            @Override
            public void onSuccess(UserInvitationNumRes data, List<UserInvitationNumRes> dataList, String html) {
                // Only a positive count is shown, formatted into the invite string, e.g. 3 fills
                // the placeholder with 3; null or 0 clears the text.
                if (data != null && data.getCount() != null && data.getCount() > 0) {
                    userCenterTvInviteNum.setText(getString(R.string.wellebex_user_center_invite_num, data.getCount()));
                } else {
                    userCenterTvInviteNum.setText("");
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {

            }
        });
    }

    private void initViewClickListener() {
        userCenterTvUserInfo.setOnClickListener(viewOnClickListener);
        userCenterBtnPat.setOnClickListener(viewOnClickListener);
        userCenterBtnDoc.setOnClickListener(viewOnClickListener);
        userCenterTvRecord.setOnClickListener(viewOnClickListener);
        userCenterTvInterrogtion.setOnClickListener(viewOnClickListener);
        userCenterTvCollect.setOnClickListener(viewOnClickListener);
        userCenterTvSecurity.setOnClickListener(viewOnClickListener);
        userCenterTvInvite.setOnClickListener(viewOnClickListener);
        userCenterTvSetting.setOnClickListener(viewOnClickListener);
    }

    private void initImageLoaderOption() {
        // RGB_565 uses two bytes per pixel with no alpha, half of ARGB_8888. The default avatar is
        // shown while loading, for an empty URL and on failure, and images are cached in memory
        // and on disk.
        imageOption = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_userinfo_defultavatar)
                .showImageForEmptyUri(R.drawable.wellebex_userinfo_defultavatar)
                .showImageOnFail(R.drawable.wellebex_userinfo_defultavatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    //用户登录状态改变时回调
    @Override
    public void onUserLogin() {
        resetUserInfo();
    }

    @Override
    public void onUserLogout() {
        resetUserInfo();
    }

    /**
     * In the logged-in branch every call sends two network requests. The logged-out branch clears
     * all three counts so a previous user's numbers are not left on screen.
     */
    private void resetUserInfo() {
        if (WellebexUserManager.isUserRealLogined()) {
            initUserBaseInfo();
            updateUserExtraInfo();
            updateInvitationNum();
        } else {
            userCenterIvLogo.setImageResource(R.drawable.wellebex_userinfo_defultavatar);
            userCenterTvName.setText(R.string.wellebex_user_center_unlogin_hint);
            userCenterTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            userCenterTvPatNum.setText("");
            userCenterTvDocNum.setText("");
            userCenterTvInviteNum.setText("");
        }
    }

    private void initUserBaseInfo() {
        ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), userCenterIvLogo, imageOption);
        // Falls back to the phone number when the nickname is blank.
        String name = Handler_String.isBlank(WellebexUserManager.getInstance().getNickName()) ? WellebexUserManager.getInstance().getPhoneNo() : WellebexUserManager.getInstance().getNickName();
        userCenterTvName.setText(name);
        userCenterTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the manager from calling login or logout handlers on this fragment
        // after it is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
