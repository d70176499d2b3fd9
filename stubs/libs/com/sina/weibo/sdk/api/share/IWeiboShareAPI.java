/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * IWeiboShareAPI: the calls to the Weibo client.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean registerApp();

	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
			String token, WeiboAuthListener listener);

	/**
	 * Hands the answer carried by the intent to the handler; false when the intent carries none.
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
