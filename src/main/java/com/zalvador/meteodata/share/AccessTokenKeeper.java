/*
 * Stores only the token string of an Oauth2AccessToken under a fixed preferences file and key, and
 * builds a new token object from that string on read. No other field of the token is kept.
 */
package com.zalvador.meteodata.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in preferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token is ignored, leaving any stored token as it was.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the token is saved when this returns.
		pref.edit().putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * The kept token, or null when none was written.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String token = pref.getString(KEY_ACCESS_TOKEN, null);
		if (token == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		// Only the token string is set; every other field of the new object keeps its default.
		accessToken.setToken(token);
		return accessToken;
	}
}
