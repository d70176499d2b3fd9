/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * BaseResponse: the answer of the Weibo client to a share, 0 done, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
