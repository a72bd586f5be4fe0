// Stand-in for the Tencent QQ SDK's QQToken: once signed in, the openid and access token.
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Unlike the QQ SDK's, this never checks expiry.
	 */
	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}
}
