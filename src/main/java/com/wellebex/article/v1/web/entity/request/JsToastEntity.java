/*
 * A bean with the toast text and its duration. Duration is a primitive int, so when it is never
 * set it reads as 0, which falls into the documented default case.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.article.v1.web.entity.request.base.JsBaseEntity;

/**
 * callToast 的参数：duration 为毫秒，0 或以下按 2000
 */
public class JsToastEntity extends JsBaseEntity {

	private String content;
	private int duration;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
