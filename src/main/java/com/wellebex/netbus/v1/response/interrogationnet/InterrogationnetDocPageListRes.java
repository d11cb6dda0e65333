package com.wellebex.netbus.v1.response.interrogationnet;

/**
 * 远程会诊医生分页列表
 */
public class InterrogationnetDocPageListRes {
}
