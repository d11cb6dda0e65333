// Stand-in for the WeChat open SDK (libammsdk), which no registry serves: only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: errCode 0 is success, -2 cancelled by the user */
public class BaseResp {
	public int errCode;
}
