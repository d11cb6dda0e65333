/*
 * Counter of connection tasks in progress; increase and decrease are synchronized so updates from
 * different threads are not lost, and callers pair each increase with a decrease.
 */
package com.wellebex.push.service;

/**
 * 正在进行的连接任务数
 */
public class TaskTracker {

	private final BaseNotificationService service;

	private int count;

	public TaskTracker(BaseNotificationService service) {
		this.service = service;
	}

	public synchronized void increase() {
		count++;
	}

	public synchronized void decrease() {
		count--;
	}
}
