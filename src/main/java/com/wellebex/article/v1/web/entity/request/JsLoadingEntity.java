/*
 * A bean holding the single type field of a loading request, kept as a free string rather than an
 * enum.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.article.v1.web.entity.request.base.JsBaseEntity;

/**
 * callLoading 的参数：type 为 "show" 或 "hide"
 */
public class JsLoadingEntity extends JsBaseEntity {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
