package com.wellebex.user.v1.listener;

/**
 * 选择头像来源的回调
 */
public interface IUserPhotoListener {

	/** 拍照 */
	void onSelTakePhoto();

	/** 从相册选择 */
	void onSelPhoto();
}
