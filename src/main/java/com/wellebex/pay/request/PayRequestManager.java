/*
 * Static request helpers for the pay module, each sending one POST and returning nothing. Each
 * method fills a BaseJSONObject body from its arguments and builds the URL from the app-wide
 * hospital id plus one bus code and one sub code. It then posts through CloudUtil.ajaxPost with
 * the same REST header and security config from BaseRequestManager. The parsed response object of
 * the given class reaches the caller's listener through a CommonCallBack. The create-order call
 * builds its URL with getRestBusUrl, while the channel, signature, sync and status calls use
 * getPayBusUrl. The class holds no state beyond its constant codes.
 */
package com.wellebex.pay.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.response.PaySyncRes;

import org.json.JSONArray;

public class PayRequestManager extends BaseRequestManager {
    /**
     * Bus codes and sub codes are passed to the URL builders after the hospital id, and each
     * request method uses exactly one pair. BUS_60310 is used only by the create-order call, and
     * SUB_CODE_100 is shared by two calls under different bus codes.
     */
    private static final String BUS_60310 = "60310";
    private static final String BUS_60082 = "60082";
    private static final String SUB_CODE_003 = "003";
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_101 = "101";
    private static final String SUB_CODE_102 = "102";

    /**
     * Creates a payment order for one hospital's costs. This is the only method that posts to the
     * REST bus URL, with the pair 60310/100, and the costIds array is placed in the body as given.
     */
    public static void getSingleHosCreateOrderRes(Context context, Long hosId, Integer bizType, Long bizId,
                                                  JSONArray costIds, Long patId, Long pcId, Double tradeFee,
                                                  Integer channel, IHttpRequestListener<PayCreateOrderRes>
                                                          iHttpRequestListener) {
        // The URL always uses the app-wide hospital id from WellebexServerManager. The hosId
        // argument only travels in the body.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60310, SUB_CODE_100);
        BaseJSONObject param = new BaseJSONObject();

        param.put("hosId", hosId);
        param.put("bizType", bizType);
        param.put("bizId", bizId);
        param.put("costIds", costIds);
        param.put("patId", patId);
        param.put("pcId", pcId);
        param.put("tradeFee", tradeFee);
        param.put("channel", channel);

        // Every method here ends in this same call shape, so a change to headers or security
        // config in BaseRequestManager affects all five requests at once. The response class
        // passed here decides how the reply is parsed for the listener.
        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener),
                PayCreateOrderRes.class, getBaseSecurityConfig());
    }

    /**
     * Requests the list of payment channels with the pair 60082/100. Only the hospital id,
     * resource type and business type are sent.
     */
    public static void getPayChannelRes(Context context, Long hosId, Integer resourceType, Integer bizType, IHttpRequestListener<PayChannelRes> iHttpRequestListener) {
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_100);
        BaseJSONObject param = new BaseJSONObject();

        param.put("hosId", hosId);
        param.put("resourceType", resourceType);
        param.put("bizType", bizType);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener),
                PayChannelRes.class, getBaseSecurityConfig());
    }

    /**
     * Requests a payment signature with the pair 60082/101. All eight arguments go into the body
     * unchanged, so null strings such as openId or returnUrl are passed as they are.
     */
    public static void getSignatureRes(Context context, Long hosId,
                                       Integer bizType, Integer channel, Long orderId,
                                       String cpUseId, String openId, Integer resourceType, String returnUrl,
                                       IHttpRequestListener<PaySignatureRes> iHttpRequestListener) {
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_101);
        BaseJSONObject param = new BaseJSONObject();

        param.put("hosId", hosId);
        param.put("bizType", bizType);
        param.put("channel", channel);
        param.put("orderId", orderId);
        param.put("cpUseId", cpUseId);
        param.put("openId", openId);
        param.put("resourceType", resourceType);
        param.put("returnUrl", returnUrl);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener),
                PaySignatureRes.class, getBaseSecurityConfig());
    }


    /**
     * Syncs a payment result for an order with the pair 60082/102, using the same orderId and
     * channel that the caller holds.
     */
    public static void getPaySyncRes(Context context, Long hosId, Long orderId, Integer channel, Integer resourceType, IHttpRequestListener<PaySyncRes> iHttpRequestListener) {
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_102);
        BaseJSONObject param = new BaseJSONObject();

        param.put("resourceType", resourceType);
        param.put("hosId", hosId);
        param.put("orderId", orderId);
        param.put("channel", channel);
        // isInterceptMsg is fixed to true and is not a parameter. This sync request is the only
        // one that sets it, and callers cannot turn it off.
        param.put("isInterceptMsg", true);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener),
                PaySyncRes.class, getBaseSecurityConfig());
    }

    /**
     * 查询订单的支付状态
     *
     * @param context               上下文
     * @param hosId                 医院ID
     * @param orderId               订单ID
     * @param iHttpRequestListener  回调
     */
    public static void getOrderPayStatusRes(Context context, Long hosId, Long orderId, IHttpRequestListener<PayOrderStatusRes> iHttpRequestListener) {
        // Uses sub code 003 under the pay bus, and sends only the hospital id and the order id.
        String url = WellebexUrlManager.getPayBusUrl(WellebexServerManager.getWellebexHosId(), BUS_60082, SUB_CODE_003);
        BaseJSONObject param = new BaseJSONObject();
        param.put("hosId", hosId);
        param.put("orderId", orderId);

        CloudUtil.ajaxPost(url, param, getRestRequestHeader(true), context, new CommonCallBack(iHttpRequestListener),
                PayOrderStatusRes.class, getBaseSecurityConfig());
    }

}
