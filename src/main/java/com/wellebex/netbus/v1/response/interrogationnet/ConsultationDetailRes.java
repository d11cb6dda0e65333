package com.wellebex.netbus.v1.response.interrogationnet;

/**
 * 会诊订单详情
 */
public class ConsultationDetailRes {
}
