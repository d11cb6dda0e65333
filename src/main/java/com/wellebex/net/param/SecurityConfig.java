/*
 * Immutable holder for a client id and secret plus a public/private key pair. All four values are
 * fixed by the constructor and exposed only through getters.
 */
package com.wellebex.net.param;

/**
 * 客户端凭证和 RSA 密钥。CloudUtil 只把 clientId/clientSecret 作为请求头发出。
 */
public class SecurityConfig {

	private final String clientId;

	private final String clientSecret;

	private final String publicKey;

	private final String privateKey;

	/**
	 * No argument is checked, so null values are stored as given.
	 */
	public SecurityConfig(String clientId, String clientSecret, String publicKey, String privateKey) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.publicKey = publicKey;
		this.privateKey = privateKey;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}
}
