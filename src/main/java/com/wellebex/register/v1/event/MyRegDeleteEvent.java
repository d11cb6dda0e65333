package com.wellebex.register.v1.event;

/**
 * 挂号记录已删除：列表立即重新加载，详情页关闭
 */
public class MyRegDeleteEvent {
}
