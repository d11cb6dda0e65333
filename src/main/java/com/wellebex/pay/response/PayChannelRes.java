/*
 * Describes one selectable payment channel. channel is a boxed Integer, so a missing code stays
 * null and must be checked before it is compared with PayChannel codes.
 */
package com.wellebex.pay.response;

/**
 * 支付通道（60082/100 列表项）：channel 为 PayChannel 的 code，picUrl 图标地址，title 名称
 */
public class PayChannelRes {
	private Integer channel;
	private String picUrl;
	private String title;

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
