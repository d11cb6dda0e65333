/*
 * Bridges WebView file-upload requests to the system content picker. openFileChooser or
 * onShowFileChooser stores the WebView's callback and launches a chooser through the activity
 * given to setActivity. When the picked result comes back, uploadFile delivers the uri to
 * whichever callback is stored and clears it.
 */
package com.wellebex.bridge.view.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.wellebex.base.activity.WellebexBaseActivity;

/** 
 * 自定义WebChromeClient 处理文件上传
 */
public class WellebexWebChromeClient extends WebChromeClient {
	
	/**
	 * Request code under which openFileIntent starts the chooser on mParent.
	 */
	public static final int WEBVIEW_SELECT_FILE_CODE = 1888;
	protected ValueCallback<Uri> uploadMsg;
	protected ValueCallback<Uri[]> mUploadMessageArray;
	protected WellebexBaseActivity mParent;
	
	public void setActivity(WellebexBaseActivity parent){
		this.mParent=parent;
	}
	
	// 旧版WebView的文件选择回调（非公开API，无@Override）
	public void openFileChooser(ValueCallback<Uri> valueCallback,
			String acceptType) {
		uploadMsg = valueCallback;
		openFileIntent(acceptType);
	}
	
	/**
	 * Android 5.0对文件选择进行了新的处理
	 * 
	*/ 
	@TargetApi(21)
	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		mUploadMessageArray = filePathCallback;
		// Only the first accepted type becomes the picker's MIME filter.
		openFileIntent(fileChooserParams.getAcceptTypes()[0]);
		// Returning true tells WebView the callback will be answered later, through uploadFile.
		return true;
	}
	
	/**
	 * 调用系统组件支持打开文件
	 */
	private void openFileIntent(String type){
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType(type);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			mParent.startActivityForResult(Intent.createChooser(i, "选择要上传的文件"), WEBVIEW_SELECT_FILE_CODE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * WebView中选择文件上传之后的回调
	 * @param uri
	 */
	public void uploadFile(android.net.Uri uri){
		/** 单文件回调的处理 **/
		if(uploadMsg!=null){
			// The single-uri callback takes priority when both are set, and it is cleared so it is
			// answered only once.
			uploadMsg.onReceiveValue(uri);
			uploadMsg = null;
		}
		/** Android 5.0之后的处理 **/
		else if(mUploadMessageArray!=null){
			if(uri != null){
				Uri[] uris = new Uri[]{uri};
				mUploadMessageArray.onReceiveValue(uris);
			}
			else{
				// A null uri is passed on as null, which WebView treats as a cancelled selection.
				mUploadMessageArray.onReceiveValue(null);
			}
			mUploadMessageArray = null;
		}
	}
}
