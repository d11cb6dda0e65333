package com.wellebex.queue.v1.event;

/**
 * 排队列表刷新事件（叫号提醒关闭后发出）
 */
public class QueueListRefreshEvent {
}
