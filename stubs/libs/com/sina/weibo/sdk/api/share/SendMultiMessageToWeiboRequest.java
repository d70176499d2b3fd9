/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * SendMultiMessageToWeiboRequest: a share of several items.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
