/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WeiboMultiMessage: a message of a text, a picture and a media item.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}
