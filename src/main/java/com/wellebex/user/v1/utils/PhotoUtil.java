/*
 * Supplies the folder where avatar photos are stored and the file name they get.
 */
package com.wellebex.user.v1.utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头像照片的存放目录和文件名
 */
public class PhotoUtil {

	/** 应用的图片目录（外部存储不可用时用内部目录），以分隔符结尾 */
	public static String getImagePath(Context context) {
		File dir = context.getExternalFilesDir("Pictures");
		// getExternalFilesDir returns null when external storage is unavailable, so a Pictures
		// folder under internal files is used instead; this method does not create that folder.
		if (dir == null) {
			dir = new File(context.getFilesDir(), "Pictures");
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** 头像文件名：用户 id + 时间 + ".jpg"，如 10086_20160301120000.jpg */
	public static String formatDatetimeforPic(String usId) {
		return usId + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
	}
}
