/*
 * Plain bean for the logged-in user. WellebexUserManager stores and restores it as fastjson text,
 * so the no-argument constructor and property accessors are what it uses.
 */
package com.wellebex.netbus.v1.entity;

/**
 * 登录用户信息（交给 WellebexUserManager.setUserInfo，以 JSON 保存）
 */
public class UserInfoEntity {

	/**
	 * setUserInfo copies this into WellebexUserManager's saved access token.
	 */
	private String token;

	/**
	 * Copied into the saved refresh token alongside token by setUserInfo.
	 */
	private String refreshToken;

	/**
	 * Returned by WellebexUserManager.getUsId and used to build the gesture-password key.
	 */
	private String usId;

	private String phoneNo;

	private String nickName;

	private String headPhoto;

	public UserInfoEntity() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
