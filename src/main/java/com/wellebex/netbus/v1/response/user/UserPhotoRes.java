/*
 * A single-field result holding the head photo address after upload.
 */
package com.wellebex.netbus.v1.response.user;

/**
 * 上传头像的结果
 */
public class UserPhotoRes {

	/** 新头像地址 */
	private String headPhoto;

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
