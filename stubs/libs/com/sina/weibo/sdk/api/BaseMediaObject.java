/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * BaseMediaObject: the shared fields of a shared item.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}
}
