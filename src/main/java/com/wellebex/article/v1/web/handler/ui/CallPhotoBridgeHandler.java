/*
 * Lets page script obtain a photo, either from the camera or from the gallery, through the host
 * activity. A request with no type shows a reusable chooser dialog; "take" and "select" skip the
 * chooser and go straight to capture or picking, and any other type fails. onChoosePicMethod
 * prepares a target path and passes the callback and path to the activity when it implements
 * IArticlePhotoListener. It then starts a system activity for result, so the photo arrives later
 * through the activity rather than through this class. The latest callback is kept in a field that
 * the chooser's listeners read and that onDestroy clears.
 */
package com.wellebex.article.v1.web.handler.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.v1.listener.IArticlePhotoListener;
import com.wellebex.article.v1.util.ArticleJsImageUtil;
import com.wellebex.article.v1.web.entity.request.JsPhotoEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.io.File;

/**
 * js调原生图片方法处理器
 */
public class CallPhotoBridgeHandler extends BaseBridgeHandler {

    private static final String JS_PHOTO_TAKE = "take";
    private static final String JS_PHOTO_SELECT = "select";
    private Dialog selectPhotoDialog = null;
    /**
     * Holds the callback of the most recent request. The chooser is built once, so its listeners
     * read this field at click time and answer whichever request is current.
     */
    private WellebexCallBackFunction function = null;


    public CallPhotoBridgeHandler(CustomWebView webView, WellebexBaseActivity parent) {
        super(webView, parent);
    }

    @Override
    public void handler(String data, final WellebexCallBackFunction function) {
        this.function = function;
        //首先校验hosId
        try {
            checkHosId(data, function);
            JsPhotoEntity entity = JSON.parseObject(data, JsPhotoEntity.class);

            if (entity.getType() == null) {
                // Built on the first untyped request and reused afterwards. Item 0 is the camera
                // and item 1 is the gallery, matching the indexes onChoosePicMethod expects.
                if (selectPhotoDialog == null) {
                    selectPhotoDialog = new MaterialDialog.Builder(mParent)
                            .theme(Theme.LIGHT)
                            .items("拍照", "从相册中选择")
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    onChoosePicMethod(which, CallPhotoBridgeHandler.this.function);
                                }
                            })
                            .cancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    // Cancelling the chooser, for example with the back key,
                                    // reports a failure to the waiting page.
                                    callBackFail(CallPhotoBridgeHandler.this.function, "用户主动取消");
                                }
                            })
                            .build();
                }
                // Show is skipped while the chooser is already visible, so a repeated request only
                // replaces the stored callback.
                if (selectPhotoDialog != null && !selectPhotoDialog.isShowing()) {
                    selectPhotoDialog.show();
                }
            } else if (JS_PHOTO_TAKE.equals(entity.getType())) {
                onChoosePicMethod(0, function);
            } else if (JS_PHOTO_SELECT.equals(entity.getType())) {
                onChoosePicMethod(1, function);
            } else {
                throw new IllegalArgumentException("Wrong Type");
            }
        } catch (Exception ex) {
            // The field is cleared on failure, so the chooser's listeners no longer refer to this
            // failed request.
            this.function = null;
            callBackFail(function, ex.getMessage());
        }
    }

    /**
     * 按类型拍照或从相册中选择图片
     *
     * @param temp 0为拍照,1为从相册中选择
     */
    private void onChoosePicMethod(int temp, WellebexCallBackFunction function) {
        String dir = ArticleJsImageUtil.getImagePath(mParent);
        File file = new File(dir);

        // Creates the image directory, with any missing parents, before the camera is asked to
        // write into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        String imageName = ArticleJsImageUtil.getImageName();

        // The callback and the path built from dir plus imageName are registered before any
        // activity is launched.
        if (mParent instanceof IArticlePhotoListener) {
            ((IArticlePhotoListener) mParent).setArticlePhotoCallBack(function, dir + imageName);
        }

        switch (temp) {
            case 0: {
                //启动摄像机应用程序请求系统拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //获取指定路径下图片文件
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, imageName)));
                //指定摄像机应用拍照质量,1为最高质量,0为最低
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // Android delivers the result to the activity's onActivityResult under request
                // code 3002 for the camera and 3003 for the gallery.
                mParent.startActivityForResult(cameraIntent, 3002);
            }
            break;
            case 1: {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Limits the pick to any image MIME type on external storage.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                mParent.startActivityForResult(intent, 3003);
            }
            break;
            // Any other index launches nothing, although the callback was already registered
            // above.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses a visible chooser and drops the references to it and to the callback before
        // the base cleanup runs.
        if (selectPhotoDialog != null) {
            if (selectPhotoDialog.isShowing()) {
                selectPhotoDialog.dismiss();
            }
            selectPhotoDialog = null;
        }
        function = null;
        super.onDestroy();
    }
}
