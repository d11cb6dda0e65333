// Stand-in for the WeChat open SDK (libammsdk), which no registry serves: only the members this app calls.
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat */
public abstract class BaseReq {
}
