/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * Oauth2AccessToken: a sign-in token, read from the bundle of a finished sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String token = "";

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (bundle != null && bundle.getString("access_token") != null) {
			accessToken.setToken(bundle.getString("access_token"));
		}
		return accessToken;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
