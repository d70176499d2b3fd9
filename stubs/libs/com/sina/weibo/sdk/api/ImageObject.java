/*
 * Plain stand-in for the Weibo share SDK (a sign-in and share service that is not rebuilt here),
 * ImageObject: a picture to share.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {

	public Bitmap image;

	public void setImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
