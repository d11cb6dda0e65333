package com.wellebex.security.v1.event;

/**
 * 手势密码设置变化事件（EventBus），GestureService 收到后按当前设置重新开始轮询
 */
public class GestureEvent {
}
