/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * TextObject: a text to share.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;
}
