/*
 * Maps a WebView SslError primary error code to the string resource that describes it. Six
 * platform codes are covered, and anything else yields 0. ToastUtil.showCustomToast(Context, int)
 * treats 0 as nothing to show.
 */
package com.wellebex.base.util;

import android.net.http.SslError;

import com.wellebex.R;

/**
 * 网页证书错误对应的提示文字
 */
public class WebViewSSLHandlerUtil {

	/**
	 * @param sslPrimaryError SslError.getPrimaryError()
	 * @return 提示文字的资源 id；未知错误返回 0
	 */
	public static int getSSLErrorMsg(int sslPrimaryError) {
		switch (sslPrimaryError) {
		case SslError.SSL_NOTYETVALID:
			return R.string.wellebex_ssl_error_notyetvalid;
		case SslError.SSL_EXPIRED:
			return R.string.wellebex_ssl_error_expired;
		case SslError.SSL_IDMISMATCH:
			return R.string.wellebex_ssl_error_idmismatch;
		case SslError.SSL_UNTRUSTED:
			return R.string.wellebex_ssl_error_untrusted;
		case SslError.SSL_DATE_INVALID:
			return R.string.wellebex_ssl_error_date_invalid;
		case SslError.SSL_INVALID:
			return R.string.wellebex_ssl_error_invalid;
		default:
			// Any other code, including ones added in later platform levels, returns 0.
			return 0;
		}
	}
}
