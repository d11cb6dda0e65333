package com.wellebex.netbus.v1.response.main;

/**
 * 全局搜索结果（旧接口）
 */
public class GlobalSearchRes {
}
