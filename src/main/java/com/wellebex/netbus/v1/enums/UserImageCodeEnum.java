/*
 * Two image-code variants with no extra data.
 */
package com.wellebex.netbus.v1.enums;

/**
 * 图片验证码类型：普通 / 登录
 */
public enum UserImageCodeEnum {
	CommonImage, LoginImage
}
