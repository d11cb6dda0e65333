package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;

import java.util.List;

/**
 * 用户中心数据请求（图片验证码）
 */
public class UserCenterRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60060 = "60060";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";

	/**
	 * 获取图片验证码。服务器的 data 是验证码图片（PNG 等）的 Base64 文本，这里解码成 Bitmap 交给 listener。
	 *
	 * @param type       验证码类型
	 * @param width      图片宽度，null 为服务器默认
	 * @param height     图片高度，null 为服务器默认
	 * @param codeLength 验证码位数，null 为服务器默认
	 * @param fontSize   字号
	 */
	public static void getImageCodeRes(Context context, UserImageCodeEnum type, Integer width, Integer height, Integer codeLength, int fontSize,
			final IHttpRequestListener<Bitmap> listener) {
		String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60060, SUB_CODE_100);
		BaseJSONObject params = new BaseJSONObject();
		params.put("codeType", type.name());
		params.put("width", width);
		params.put("height", height);
		params.put("codeLength", codeLength);
		params.put("fontSize", fontSize);
		CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String html) {
				Bitmap bitmap = null;
				try {
					byte[] bytes = Base64.decode(data, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception ignored) {
				}
				listener.onSuccess(bitmap, null, html);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				listener.onFail(kind, errMsg);
			}
		}), String.class, getBaseSecurityConfig());
	}

	/**
	 * 提交图片验证码，由服务器校验；错误时 onFail 带服务器的提示
	 *
	 * @param interceptUrl 因需要验证码而被拦截的请求地址
	 */
	public static void checkImageCodeRes(Context context, String code, UserImageCodeEnum type, String interceptUrl, IHttpRequestListener<Boolean> listener) {
		String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60060, SUB_CODE_101);
		BaseJSONObject params = new BaseJSONObject();
		params.put("code", code);
		params.put("codeType", type.name());
		params.put("interceptUrl", interceptUrl);
		CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class, getBaseSecurityConfig());
	}
}
