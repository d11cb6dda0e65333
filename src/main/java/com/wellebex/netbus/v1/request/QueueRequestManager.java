/*
 * Sends queue-ticket requests to service code "60140", where sub codes 100, 200 and 300 query the
 * current queue numbers, take a number, and delete a number. Each method builds the URL from the
 * hospital id at call time and fills a BaseJSONObject. Each also tries to add the signed-in user
 * id as usId before posting through CloudUtil.ajaxPost with the shared header and security config.
 * QueueRingType supplies the integer ringType code for taking a number.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.queue.QueueListRes;

/**
 * @Title: 取号条排队
 */
public class QueueRequestManager extends BaseRequestManager {
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_200 = "200";
    private static final String SUB_CODE_300 = "300";


    /**
     * 查询当前排队号码
     *
     * @param context
     * @param idCard
     * @param patName
     * @param listener
     */
    public static void getQueueListRes(Context context, String patName,
                                       String idCard, Long patId, Long pcId,
                                       IHttpRequestListener<QueueListRes> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60140", SUB_CODE_100);
        BaseJSONObject params = new BaseJSONObject();
        params.put("patName", patName);
        params.put("idCard", idCard);
        try {
            // getUsId() returns a String that is parsed to a Long, so "12345" is sent as 12345.
            // Any exception from fetching or parsing the id is swallowed, so the request still
            // goes out, just without a usId key. The same pattern repeats in the other two
            // methods.
            params.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {

        }
        params.put("patId", patId);
        params.put("pcId", pcId);
        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), QueueListRes.class, getBaseSecurityConfig());
    }


    /**
     * 取排队号
     *
     * @param context
     * @param idCard
     * @param patName
     * @param queueId
     * @param queuePatNum
     * @param setFormerNum
     * @param listener
     */
    public static void addQueueNumRes(Context context, Long patId, String patName,
                                      String idCard, String queueId, String queuePatNum, String setFormerNum, QueueRingType type,
                                      IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60140", SUB_CODE_200);
        BaseJSONObject params = new BaseJSONObject();
        params.put("queueId", queueId);
        params.put("queuePatNum", queuePatNum);
        params.put("setFormerNum", setFormerNum);
        params.put("idCard", idCard);
        params.put("patId", patId);
        params.put("patName", patName);
        // ringType is sent only when a type is given; for example Ring puts 3 and ALL puts 1. A
        // null type leaves the key out entirely.
        if (type != null) {
            params.put("ringType", type.val());
        }
        try {
            params.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {

        }

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 删除排队号
     *
     * @param context
     * @param idCard
     * @param queueId
     * @param callNum
     * @param listener
     */
    public static void deleteQueueNumRes(Context context, String idCard,
                                         String queueId, String callNum, IHttpRequestListener<Boolean> listener) {
        // Unlike the other two methods, no patId or patName is sent. The number is identified by
        // queueId, callNum and idCard.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60140", SUB_CODE_300);
        BaseJSONObject params = new BaseJSONObject();
        params.put("queueId", queueId);
        params.put("callNum", callNum);
        params.put("idCard", idCard);
        try {
            params.put("usId", Long.parseLong(WellebexUserManager.getInstance().getUsId()));
        } catch (Exception e) {

        }

        CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), null, getBaseSecurityConfig());
    }


    /**
     * 叫号提示音类型
     */
    public static enum QueueRingType {
        /**
         * Declaration order does not match the codes: ALL is third but has code 1. Because
         * ordinal() and val() differ, only val() gives the value the request uses.
         */
        Vibration(2), Ring(3), ALL(1), NONE(4);
        private int code;

        public int val() {
            return code;
        }

        QueueRingType(int code) {
            this.code = code;
        }

    }
}
