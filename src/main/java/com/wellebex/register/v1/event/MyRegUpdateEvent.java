package com.wellebex.register.v1.event;

/**
 * 挂号记录有变化（新挂号、支付、取消）：列表下次显示时重新加载，详情页重新加载
 */
public class MyRegUpdateEvent {
}
