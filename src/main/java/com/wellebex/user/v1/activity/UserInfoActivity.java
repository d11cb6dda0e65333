/*
 * Shows the signed-in user's profile and lets each row be changed. loadUserInfo fetches the
 * profile, showSuccessView caches it in userInfo and fills the views, and the click listener opens
 * an editor under request code 1002 or 1003, or the photo flow under 1004 or 1005. In the photo
 * flow a camera or gallery result goes to a square crop (1006), and the cropped file is then
 * uploaded. onActivityResult dispatches on the request code, writes returned values into the
 * cached userInfo and refreshes the matching view. headPhotoPath is shared across these steps:
 * selectHeadPhoto sets it before launching, and both the crop output and the upload use it. The
 * screen registers for user status in initLayout, unregisters in onDestroy and finishes on logout.
 */
package com.wellebex.user.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;
import com.wellebex.user.v1.dialog.UserSelPhotoDialog;
import com.wellebex.user.v1.listener.IUserPhotoListener;
import com.wellebex.user.v1.utils.PhotoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

/**
 * 个人中心
 */
public class UserInfoActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private View userBtnPhoto;
    @InjectView
    private View userBtnPhone;
    @InjectView
    private View userBtnNickName;
    @InjectView
    private View userBtnSex;
    @InjectView
    private View userBtnWork;
    @InjectView
    private View userBtnAddr;

    @InjectView
    private ImageView userIvPhoto;
    @InjectView
    private TextView userTvNickName;
    @InjectView
    private TextView userTvPhone;
    @InjectView
    private TextView userTvSex;
    @InjectView
    private TextView userTvWork;
    @InjectView
    private TextView userTvAddr;

    /**
     * Cached profile: null until a load succeeds. Clicks are ignored while it is null, and the
     * result branches mutate it in place.
     */
    private UserInfoRes userInfo;
    private DisplayImageOptions imageOption;
    /**
     * Target file for the camera image and the crop output. It is set in selectHeadPhoto and read
     * again when results 1004 and 1006 arrive.
     */
    private String headPhotoPath = null;
    /**
     * Width and height requested from the crop. It is read from a resource in initLayout and used
     * only by resizeImage.
     */
    private int photoSize;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_info_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy so that logout events reach onUserLogout only while
        // the screen exists.
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        // The display options are built before the load starts, since showSuccessView passes
        // imageOption to the image loader.
        initImageLoaderOption();
        loadUserInfo();
        photoSize = getResources().getInteger(R.integer.wellebex_user_photo_resize_size);
        userBtnPhoto.setOnClickListener(viewOnClickListener);
        userBtnNickName.setOnClickListener(viewOnClickListener);
        userBtnPhone.setOnClickListener(viewOnClickListener);
        userBtnSex.setOnClickListener(viewOnClickListener);
        userBtnWork.setOnClickListener(viewOnClickListener);
        userBtnAddr.setOnClickListener(viewOnClickListener);
    }

    /**
     * Routes the six row clicks. Photo opens a camera-or-gallery dialog, phone opens another
     * screen, sex opens a picker under 1003, and the text rows open the shared editor under 1002.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Before the profile has loaded, or after a load fails, every row is inert, so the
            // branches below can dereference userInfo.
            if (userInfo == null) {
                return;
            }
            if (v.getId() == R.id.userBtnPhone) {
                // 打开修改手机号页面
                openNewActivity(UserCenterActionContants.ACTION_USER_PHONEMOFIY_AUTH_V1.val());
            } else if (v.getId() == R.id.userBtnPhoto) {
                // 选择使用相机拍照还是从相册选择
                UserSelPhotoDialog selPhotoDialog = new UserSelPhotoDialog(UserInfoActivity.this, new IUserPhotoListener() {
                    @Override
                    public void onSelTakePhoto() {
                        selectHeadPhoto(0);
                    }

                    @Override
                    public void onSelPhoto() {
                        selectHeadPhoto(1);
                    }
                });
                selPhotoDialog.show();
            } else if (v.getId() == R.id.userBtnSex) {
                // 需要弹出选择窗口
                String title = getString(R.string.wellebex_user_info_modify_sex_title);
                // An unset sex travels as -1; the 1003 result branch maps -1 back to null.
                int sex = userInfo.getSex() == null ? -1 : userInfo.getSex();

                BaseJSONObject map = new BaseJSONObject();
                map.put("userModifyTitle", title);
                map.put("userModifyData", sex);
                openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOSEXSELECT_V1.val(),
                        1003, map);
            } else {
                // Type codes are 1 for nickname, 2 for work unit and 3 for address. They must
                // match the switch in onActivityResult and the length caps in
                // UserInfoModifyActivity.
                int type = 0;
                String title = null;
                String label = null;
                String hint = null;
                String data = null;
                if (v.getId() == R.id.userBtnNickName) {
                    type = 1;
                    title = getString(R.string.wellebex_user_info_modify_nickname_title);
                    label = getString(R.string.wellebex_user_info_modify_nickname_label);
                    hint = getString(R.string.wellebex_user_info_modify_nickname_hint);
                    data = userInfo.getNickName();
                } else if (v.getId() == R.id.userBtnWork) {
                    type = 2;
                    title = getString(R.string.wellebex_user_info_modify_workunit_title);
                    label = getString(R.string.wellebex_user_info_modify_workunit_label);
                    hint = getString(R.string.wellebex_user_info_modify_workunit_hint);
                    data = userInfo.getWorkUnit();
                } else if (v.getId() == R.id.userBtnAddr) {
                    type = 3;
                    title = getString(R.string.wellebex_user_info_modify_address_title);
                    label = getString(R.string.wellebex_user_info_modify_address_label);
                    hint = getString(R.string.wellebex_user_info_modify_address_hint);
                    data = userInfo.getAddress();
                }
                // Type stays 0 for any other view id, so no editor opens.
                if (type != 0) {
                    BaseJSONObject map = new BaseJSONObject();
                    map.put("userModifyType", type);
                    map.put("userModifyTitle", title);
                    map.put("userModifyLabel", label);
                    map.put("userModifyHint", hint);
                    map.put("userModifyData", data);
                    openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOMODIFY_V1.val(), 1002, map);
                }
            }
        }
    };

    /**
     * 加载用户信息
     *
     */
    private void loadUserInfo() {
        // Both outcomes below end in showSuccessView or showFailView, and each calls endProgress,
        // which balances this call.
        startProgress();
        // A success callback with null data is treated as a failure.
        UserRequestManager.getUserInfoRes(this, new IHttpRequestListener<UserInfoRes>() {
            @Override
            public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String html) {
                if (data != null) {
                    showSuccessView(data);
                } else {
                    showFailView();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                showFailView();
            }
        });
    }

    /**
     * 显示内容正常界面
     *
     * @param userInfo
     */
    private void showSuccessView(UserInfoRes userInfo) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // Later edits and the avatar upload modify this same object, so it stays the single source
        // for the displayed values.
        this.userInfo = userInfo;
        ImageLoader.getInstance().displayImage(userInfo.getHeadPhoto(), userIvPhoto, imageOption);
        userTvNickName.setText(userInfo.getNickName());
        userTvPhone.setText(userInfo.getPhoneNo());
        userTvSex.setText(userInfo.getSexText());
        userTvWork.setText(userInfo.getWorkUnit());
        userTvAddr.setText(userInfo.getAddress());
        // 更新本地信息
        WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
    }

    /**
     * 显示错误界面
     *
     */
    private void showFailView() {
        endProgress();
        // Tapping the failure view retries the load, which starts the progress indicator again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadUserInfo();
            }
        });
    }

    /**
     * 调用系统相机或相册获取照片,更换头像图片
     *
     */
    private void selectHeadPhoto(int type) {
        // type 0 launches the camera (result 1004) and type 1 the gallery (result 1005); other
        // values only prepare the path. The image directory is created if missing, and the file
        // name is built from the current user id.
        String uriPath = PhotoUtil.getImagePath(this);
        File path = new File(uriPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        String formatDatetimeforPic = PhotoUtil.formatDatetimeforPic(WellebexUserManager.getInstance().getUsId());
        // This is set for the gallery case too, because the crop step writes its output to this
        // path in both flows.
        headPhotoPath = uriPath + formatDatetimeforPic;
        if (type == 0) {
            Intent selectPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            selectPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, formatDatetimeforPic)));
            selectPictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);// 设置视频质量，值在0-1之间
            startActivityForResult(selectPictureIntent, 1004);
        } else if (type == 1) {
            // The chosen image's Uri comes back in the result's data and is handed straight to
            // resizeImage.
            Intent sysPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            sysPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(sysPhoto, 1005);
        }
    }

    /**
     * 开启系统裁剪功能
     *
     */
    private void resizeImage(Uri uri) throws Exception {
        // Requests a 1:1 crop of photoSize by photoSize. With return-data false the result is
        // written to headPhotoPath instead of being returned in the intent, which is why result
        // 1006 checks for the file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", photoSize);
        intent.putExtra("outputY", photoSize);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headPhotoPath)));
        intent.putExtra("noFaceDetection", true);// 关闭人脸识别
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 1006);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch requires RESULT_OK; a cancelled or failed launch falls through and changes
        // nothing. For 1002 the type echoed back by the editor selects which field to update.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            int modifyType = data.getIntExtra("userModifyType", 0);
            String modifyData = data.getStringExtra("userModifyData");
            switch (modifyType) {
                case 1:
                    // Only a nickname change is pushed to WellebexUserManager, alongside the
                    // unchanged head photo.
                    userInfo.setNickName(modifyData);
                    userTvNickName.setText(modifyData);
                    // 更新本地信息
                    WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
                    break;
                case 2:
                    userInfo.setWorkUnit(modifyData);
                    userTvWork.setText(modifyData);
                    break;
                case 3:
                    userInfo.setAddress(modifyData);
                    userTvAddr.setText(modifyData);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            // -1 means no value came back, so the stored sex is cleared; the label is recomputed
            // from getSexText either way.
            int sex = data.getIntExtra("userModifyData", -1);
            if (sex != -1) {
                userInfo.setSex(sex);
            } else {
                userInfo.setSex(null);
            }
            userTvSex.setText(userInfo.getSexText());
        } else if (requestCode == 1004 && resultCode == RESULT_OK) {
            // A blank path means there is no known capture target, so a take-failure toast is
            // shown instead of cropping.
            if (!Handler_String.isBlank(headPhotoPath)) {
                try {
                    Uri uri = Uri.fromFile(new File(headPhotoPath));
                    resizeImage(uri);
                } catch (Exception e) {
                    ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
                }
            } else {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_take_fail_hint);
            }
        } else if (requestCode == 1005 && resultCode == RESULT_OK && data != null) {
            // Any exception while launching the crop, such as no app handling the crop action,
            // becomes a cannot-handle toast.
            try {
                resizeImage(data.getData());
            } catch (Exception e) {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
            }
        } else if (requestCode == 1006 && resultCode == RESULT_OK && data != null) {
            try {
                // The crop succeeded only if the output file exists; a missing file shows the
                // not-found toast instead of uploading.
                File headPhoto = new File(headPhotoPath);
                if (headPhoto.exists()) {
                    updateUserHead(headPhoto);
                } else {
                    ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
                }
            } catch (Exception e) {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
            }

        }
    }

    /**
     * 更新用户头像
     *
     */
    private void updateUserHead(File headPhoto) {
        // Shows a blocking dialog and uploads the file. On success it stores the returned head
        // photo URL, pushes it to WellebexUserManager and redraws the avatar. A failure reply is
        // silent, and an exception thrown while issuing the request shows the not-found toast.
        showProgressDialog(this);
        try {
            UserRequestManager.updateUserHeadRes(this, headPhoto, new IHttpRequestListener<UserPhotoRes>() {
                @Override
                public void onSuccess(UserPhotoRes data, List<UserPhotoRes> dataList, String html) {
                    cancelProgressDialog();
                    // With null data the dialog is still closed, but nothing is toasted or
                    // updated.
                    if (data != null) {
                        ToastUtil.showCustomToast(UserInfoActivity.this, R.string.wellebex_user_info_photo_upload_suc_toast);
                        userInfo.setHeadPhoto(data.getHeadPhoto());
                        // 更新本地信息
                        WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
                        // 刷新头像
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This runs 1500 ms after the successful reply and reloads the
                                // avatar from the new URL with the same options.
                                ImageLoader.getInstance().displayImage(userInfo.getHeadPhoto(), userIvPhoto, imageOption);
                            }
                        }, 1500);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    // 上传头像失败不提示
                }
            });
        } catch (Exception e) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
        }
    }

    private void initImageLoaderOption() {
        // RGB_565 halves bitmap memory compared with ARGB_8888. The default avatar covers loading,
        // empty URL and failure, and results are cached in memory and on disk.
        imageOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_userinfo_defultavatar)
                .showImageForEmptyUri(R.drawable.wellebex_userinfo_defultavatar)
                .showImageOnFail(R.drawable.wellebex_userinfo_defultavatar)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public void onUserLogin() {
        //当前界面用户登录,不需要刷新页面
    }

    @Override
    public void onUserLogout() {
        // 当前界面,用户退出,直接退出当前页面
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the manager drops this listener before the
        // activity is torn down.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
