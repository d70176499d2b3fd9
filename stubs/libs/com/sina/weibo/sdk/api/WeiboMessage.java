/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WeiboMessage: a message of one item.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public BaseMediaObject mediaObject;
}
