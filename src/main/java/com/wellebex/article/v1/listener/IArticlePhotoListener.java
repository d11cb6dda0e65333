/*
 * A single-method contract that hands the host the page's photo callback together with the camera
 * output path.
 */
package com.wellebex.article.v1.listener;

import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 * 网页要求拍照或选图：宿主保存回调和拍照文件路径（3002 拍照，3003 相册），两者为 null 时清除
 */
public interface IArticlePhotoListener {

	void setArticlePhotoCallBack(WellebexCallBackFunction calBack, String path);
}
