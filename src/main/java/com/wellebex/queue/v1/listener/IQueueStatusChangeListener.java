package com.wellebex.queue.v1.listener;

/**
 * 排队提醒开关：列表行请求开启或取消叫号提醒
 */
public interface IQueueStatusChangeListener {

	/**
	 * 开启提醒
	 *
	 * @param maxAdvanceNum 前方排队人数（可提前提醒的最大人数）
	 */
	void addQueue(String queueId, String queuePatNum, int maxAdvanceNum);

	/**
	 * 取消提醒
	 *
	 * @param queuePatNum 提醒记录的号码
	 */
	void delQueue(String queueId, String queuePatNum);
}
