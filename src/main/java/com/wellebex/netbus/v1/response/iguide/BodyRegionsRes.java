package com.wellebex.netbus.v1.response.iguide;

/**
 * 人体部位
 */
public class BodyRegionsRes {
}
