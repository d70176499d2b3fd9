/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WeiboException: a failed sign-in.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
