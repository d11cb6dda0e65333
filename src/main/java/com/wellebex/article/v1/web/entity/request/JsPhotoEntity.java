/*
 * A bean with one string field that selects the photo source. It stays null when the page does not
 * send it.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.article.v1.web.entity.request.base.JsBaseEntity;

/**
 * callPhoto 的参数：type 为空时让用户选，"take" 拍照，"select" 从相册选
 */
public class JsPhotoEntity extends JsBaseEntity {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
