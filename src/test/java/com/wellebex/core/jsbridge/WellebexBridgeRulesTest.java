package com.wellebex.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/** The rules the bridge rests on: the return URL's parts, and the messages' JSON both ways */
public class WellebexBridgeRulesTest {

	@Test
	public void returnUrlGivesTheFunctionKeyAndDataWithSlashes() {
		// The name is the part between WellebexBridge. and the call's parentheses.
		String fn = WellebexBridgeUtil.parseFunctionName("javascript:WellebexBridge.fetchQueue();");
		assertEquals("fetchQueue", fn);
		// Everything after the slash that follows the function name is data, slashes included.
		String url = "wellebex://return/fetchQueue/[{\"data\":\"{\\\"url\\\":\\\"web/a.html\\\"}\"}]";
		assertEquals(fn, WellebexBridgeUtil.getFunctionFromReturnUrl(url));
		assertEquals("[{\"data\":\"{\\\"url\\\":\\\"web/a.html\\\"}\"}]", WellebexBridgeUtil.getDataFromReturnUrl(url));
		// A trailing slash gives empty data, while a URL with no slash after the function name
		// gives null.
		assertEquals("", WellebexBridgeUtil.getDataFromReturnUrl("wellebex://return/fetchQueue/"));
		assertNull(WellebexBridgeUtil.getDataFromReturnUrl("wellebex://return/fetchQueue"));
	}

	@Test
	public void messagesRoundTripAndNullsAreLeftOut() {
		WellebexMessage reply = new WellebexMessage();
		reply.setResponseId("cb_1");
		reply.setResponseData("{\"result\":true}");
		// Unset fields are left out of the JSON entirely, and responseData stays an escaped
		// string.
		assertEquals("{\"responseData\":\"{\\\"result\\\":true}\",\"responseId\":\"cb_1\"}", reply.toJson());

		// A queue mixes a reply, which has no handlerName, with a call; each element becomes its
		// own message.
		List<WellebexMessage> queue = WellebexMessage.toArrayList("[" + reply.toJson()
				+ ",{\"handlerName\":\"callToast\",\"callbackId\":\"cb_2\",\"data\":{\"content\":\"已保存\"}}]");
		assertEquals("{\"result\":true}", queue.get(0).getResponseData());
		assertNull(queue.get(0).getHandlerName());
		assertEquals("callToast", queue.get(1).getHandlerName());
		assertEquals("cb_2", queue.get(1).getCallbackId());
		// A data value given as a JSON object comes back as that object's JSON text.
		assertEquals("{\"content\":\"已保存\"}", queue.get(1).getData());
	}
}
