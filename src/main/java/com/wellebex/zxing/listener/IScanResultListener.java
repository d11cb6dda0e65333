package com.wellebex.zxing.listener;

import android.graphics.Bitmap;

/**
 * 扫描界面的宿主 Activity 实现：接收扫描结果与相机打开结果
 */
public interface IScanResultListener {

	/**
	 * 解码成功
	 *
	 * @param result  条码内容
	 * @param barcode 解出条码的那一帧画面
	 */
	void onQrScanCompleted(String result, Bitmap barcode);

	/**
	 * 相机是否打开成功
	 */
	void onCameraResult(boolean isSucess);
}
