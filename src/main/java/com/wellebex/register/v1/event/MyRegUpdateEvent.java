package com.wellebex.register.v1.event;

/**
 * 挂号记录有新增、支付或取消，我的挂号列表和详情需重新加载
 */
public class MyRegUpdateEvent {
}
