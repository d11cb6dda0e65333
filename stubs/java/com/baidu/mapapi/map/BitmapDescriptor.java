// Stand-in for the Baidu map SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker icon. Markers keep the bitmap they were made with, so recycling the descriptor after addOverlay
 * (as the app does) leaves them drawn.
 */
public class BitmapDescriptor {

	Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void recycle() {
		bitmap = null;
	}
}
