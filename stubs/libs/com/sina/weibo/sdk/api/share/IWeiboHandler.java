/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * IWeiboHandler: the receiver of the Weibo client's answers.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
