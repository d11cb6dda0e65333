/*
 * Checks payment helpers that need no server. PayResult splits an Alipay result string into its
 * status, result and memo, and PayTool parses a WeChat signature JSON and maps channels or channel
 * codes to display names. It runs under Robolectric like the screen tests.
 */
package com.wellebex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellebex.pay.entity.PayResult;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.response.PayWeChatSignatureRes;
import com.wellebex.pay.util.PayTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	@Test
	public void alipayResultStringIsParsedByItsKeys() {
		// Each value is the text between the braces after its key; an empty pair yields an empty
		// string, not null.
		PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"7100023\"&success=\"true\"}");
		assertEquals("9000", paid.getResultStatus());
		assertEquals("partner=\"2088\"&out_trade_no=\"7100023\"&success=\"true\"", paid.getResult());
		assertEquals("", paid.getMemo());
		// keys in any order, braces inside a value kept
		PayResult cancelled = new PayResult("memo={用户中途取消};result={{\"code\":\"6001\"}};resultStatus={6001}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("{\"code\":\"6001\"}", cancelled.getResult());
		assertEquals("用户中途取消", cancelled.getMemo());
		// Null input, or a string with no known key, leaves the status null rather than throwing.
		assertNull(new PayResult(null).getResultStatus());
		assertNull(new PayResult("unknown").getResultStatus());
	}

	@Test
	public void weChatSignAndChannelNames() {
		PayWeChatSignatureRes sign = PayTool.getWeChatSignRes("{\"appid\":\"wx5a1c\",\"partnerId\":\"1305\",\"prepayId\":\"wx2024\","
				+ "\"tenPackage\":\"Sign=WXPay\",\"nonceStr\":\"5K82\",\"timeStamp\":\"1716168606\",\"sign\":\"C380\"}");
		assertEquals("wx5a1c", sign.getAppid());
		assertEquals("Sign=WXPay", sign.getTenPackage());
		assertEquals("1716168606", sign.getTimeStamp());
		// Blank input and a non-JSON query string both give null instead of an exception.
		assertNull(PayTool.getWeChatSignRes(" "));
		assertNull(PayTool.getWeChatSignRes("app_id=2016&sign=abc"));

		assertEquals("支付宝", PayTool.getPayByChannelName(PayChannel.AliPay));
		// Names resolve from either the enum or its numeric code written as a string.
		assertEquals("银行卡", PayTool.getPayByChannelName("12"));
		assertEquals("就诊卡", PayTool.getPayByChannelName(String.valueOf(PayChannel.Medcard.getCode())));
		// the coupon channel has no name; unknown codes none either
		assertNull(PayTool.getPayByChannelName(PayChannel.CouponPay));
		assertNull(PayTool.getPayByChannelName("99"));
		assertNull(PayTool.getPayByChannelName((String) null));
	}
}
