/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WebpageObject: a web page to share.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

	public String defaultText;
}
