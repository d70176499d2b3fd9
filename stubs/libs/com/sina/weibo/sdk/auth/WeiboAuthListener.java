/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * WeiboAuthListener: the outcome of a sign-in.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
