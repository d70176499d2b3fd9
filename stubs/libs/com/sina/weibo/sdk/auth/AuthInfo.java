/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * AuthInfo: the app key, redirect address and scope of a sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	/**
	 * With no Weibo client on the device no sign-in takes place, so nothing is kept.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
