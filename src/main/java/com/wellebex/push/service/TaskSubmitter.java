/*
 * Hands Runnables to the service's executor, looking the executor up again on every submit, so a
 * replaced or shut-down pool takes effect at once; callers must handle a null result.
 */
package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 把任务提交到服务的线程池
 */
public class TaskSubmitter {

	private final BaseNotificationService service;

	public TaskSubmitter(BaseNotificationService service) {
		this.service = service;
	}

	/** 线程池已关闭时不提交，返回 null */
	public Future<?> submit(Runnable task) {
		ExecutorService executor = service.getExecutorService();
		if (task == null || executor == null || executor.isShutdown()) {
			return null;
		}
		return executor.submit(task);
	}
}
