/*
 * Path helpers for the page's photo flow. It turns a chosen image Uri into a filesystem path,
 * takes the camera directory from PhotoUtil and makes a timestamped file name.
 */
package com.wellebex.article.v1.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.wellebex.user.v1.utils.PhotoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网页拍照、选图用的文件路径
 */
public class ArticleJsImageUtil {

	/** file:// 取其路径，content:// 从媒体库的 _data 列取；取不到为 null */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// Only the DATA column is requested. An empty cursor, a null cursor or any other
			// scheme leaves path null.
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				}
				cursor.close();
			}
		}
		return path;
	}

	/** 拍照图片目录，以分隔符结尾 */
	public static String getImagePath(Context context) {
		return PhotoUtil.getImagePath(context);
	}

	/** 新的图片文件名：时间 + ".jpg" */
	public static String getImageName() {
		// Millisecond precision: a shot at 09:05:03.042 gives a name like
		// IMG_<date>_090503042.jpg. Two calls within the same millisecond return the same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
	}
}
