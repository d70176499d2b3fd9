/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WeiboShareSDK: makes the share API of a device that has no Weibo client, so nothing is sent;
 * an answer that reaches the app (extras "_weibo_resp_errcode" and "_weibo_resp_errstr") is still
 * handed on.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERRSTR = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return false;
			}

			@Override
			public int getWeiboAppSupportAPI() {
				return -1;
			}

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
					AuthInfo authInfo, String token, WeiboAuthListener listener) {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
				resp.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
				handler.onResponse(resp);
				return true;
			}
		};
	}
}
