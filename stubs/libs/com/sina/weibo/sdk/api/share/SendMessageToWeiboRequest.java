/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * SendMessageToWeiboRequest: a share of one item.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {

	public String transaction;
	public WeiboMessage message;
}
