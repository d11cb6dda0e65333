/*
 * Service contract: connect, send auth and heartbeat, and expose the executor together with the
 * submitter and tracker built around it.
 */
package com.wellebex.push.service;

import java.util.concurrent.ExecutorService;

/**
 * 推送后台服务：XmppManager 通过它提交连接任务、发送验证和心跳
 */
public interface BaseNotificationService {

	/** 连接推送服务器（在任务线程上） */
	void connect();

	TaskSubmitter getTaskSubmitter();

	TaskTracker getTaskTracker();

	ExecutorService getExecutorService();

	/** 向服务器发送验证信息和心跳（登录后及定时） */
	void sendAuthBeat();
}
