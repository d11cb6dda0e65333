// Stand-in for the Baidu location SDK (BaiduLBS), which no registry serves: only the members this app calls.
package com.baidu.location;

/**
 * Location options; the stand-in has no device to tune, so they are ignored.
 */
public class LocationClientOption {

	public void setTimeOut(int timeOut) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
