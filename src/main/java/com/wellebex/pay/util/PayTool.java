/*
 * Provides static payment helpers: it parses WeChat signature JSON with fastjson and looks up a
 * channel's display name from the application's string resources. Each helper returns null on
 * blank, unknown or unparsable input instead of throwing.
 */
package com.wellebex.pay.util;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.response.PayWeChatSignatureRes;

/**
 * 支付工具：微信签名解析、支付渠道名称
 */
public class PayTool {

	/** 解析微信签名 JSON；为空或格式不对时返回 null */
	public static PayWeChatSignatureRes getWeChatSignRes(String sign) {
		if (Handler_String.isBlank(sign)) {
			return null;
		}
		try {
			return JSON.parseObject(sign, PayWeChatSignatureRes.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 渠道名称；渠道为空或没有名称时返回 null */
	public static String getPayByChannelName(PayChannel channel) {
		// A resource id of 0 means the channel has no name, and getString(0) would throw.
		if (channel == null || channel.getName() == 0) {
			return null;
		}
		return Ioc.getIoc().getApplication().getString(channel.getName());
	}

	/** 按渠道 code（数字文本）取名称；未知 code 返回 null */
	public static String getPayByChannelName(String channelCode) {
		if (Handler_String.isBlank(channelCode)) {
			return null;
		}
		for (PayChannel channel : PayChannel.values()) {
			// Compares text after trimming, so " 3 " matches a code of 3 but "03" does not.
			if (String.valueOf(channel.getCode()).equals(channelCode.trim())) {
				return getPayByChannelName(channel);
			}
		}
		return null;
	}
}
