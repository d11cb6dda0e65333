/*
 * Collects the parameters of one payment task: hospital, patient, card and business ids, type
 * codes, amount, channel, a use id, cost ids and a countdown. It is a mutable bean with no
 * validation. A value left at its default counts as unset, and the consumer decides what is sent.
 */
package com.wellebex.pay.entity;

import com.wellebex.pay.enums.PayChannel;

import org.json.JSONArray;

/**
 * 支付任务信息。数值为 0（默认）表示未设置，PayFactory 对 ≤ 0 的值不上送。
 */
public class PayTaskInfo {
	private long hosId;
	private long patId;
	private long pcId;
	private long bizId;
	/**
	 * Meant to hold a PayBizType code. The int is not checked against that enum, so any value is
	 * stored.
	 */
	private int bizType;
	/**
	 * Meant to hold a PayResourceType code, also unchecked.
	 */
	private int resourceType;
	/**
	 * The amount is a double, so 0.0 doubles as the unset value.
	 */
	private double totalFee;
	private PayChannel payChannel;
	private String payChannelName;
	private String cpUseId;
	/**
	 * Kept by reference, so later changes to the caller's JSONArray show up here.
	 */
	private JSONArray costIds;
	private long usId;
	/**
	 * Per IPayOperationListener, a countdown set here replaces the current one when
	 * startPayTask(PayTaskInfo) runs.
	 */
	private long countDown;

	public long getHosId() {
		return hosId;
	}

	public void setHosId(long hosId) {
		this.hosId = hosId;
	}

	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

	public long getBizId() {
		return bizId;
	}

	public void setBizId(long bizId) {
		this.bizId = bizId;
	}

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public PayChannel getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannel payChannel) {
		this.payChannel = payChannel;
	}

	public String getPayChannelName() {
		return payChannelName;
	}

	public void setPayChannelName(String payChannelName) {
		this.payChannelName = payChannelName;
	}

	public String getCpUseId() {
		return cpUseId;
	}

	public void setCpUseId(String cpUseId) {
		this.cpUseId = cpUseId;
	}

	public JSONArray getCostIds() {
		return costIds;
	}

	public void setCostIds(JSONArray costIds) {
		this.costIds = costIds;
	}

	public void setUsId(long usId) {
		this.usId = usId;
	}

	public long getCountDown() {
		return countDown;
	}

	public void setCountDown(long countDown) {
		this.countDown = countDown;
	}
}
