package com.wellebex.netbus.v1.response.interrogationnet;

/**
 * 会诊首页列表项
 */
public class ConsultationListRes {
}
