package com.wellebex.netbus.v1.response.iguide;

/**
 * 症状所属科室
 */
public class IguideOffRes {
}
