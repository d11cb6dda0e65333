/*
 * A plain bean carrying the dialog fields a page sends. It adds a title, body text and two button
 * labels to whatever JsBaseEntity holds.
 */
package com.wellebex.article.v1.web.entity.request;

import com.wellebex.article.v1.web.entity.request.base.JsBaseEntity;

/**
 * callAlert / callConfirm 的参数
 */
public class JsAlertEntity extends JsBaseEntity {

	/**
	 * All four fields stay null until set, so readers must handle a field the page left out.
	 */
	private String title;
	private String content;
	private String okButton;
	private String cancelButton;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOkButton() {
		return okButton;
	}

	public void setOkButton(String okButton) {
		this.okButton = okButton;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}
}
