/*
 * A process-wide singleton that asks the image loader for each HTML image source. When a bitmap
 * arrives it is set on the waiting UrlDrawable, which is then invalidated so that its host
 * redraws.
 */
package com.zalvador.meteodata.html;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the images of HTML text through the image loader and hands each one to its UrlDrawable.
 */
public class HtmlAsynTask {

	private static HtmlAsynTask instance;

	public static synchronized HtmlAsynTask getInstance() {
		if (instance == null) {
			instance = new HtmlAsynTask();
		}
		return instance;
	}

	/**
	 * Returns at once, since loading is asynchronous. Failed or cancelled loads reach no-op
	 * listener methods, so the drawable keeps what it had.
	 */
	public void loadHtmlImage(String source, final UrlDrawable drawable, DisplayImageOptions options) {
		ImageLoader.getInstance().loadImage(source, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				drawable.setBitmap(loadedImage);
				drawable.invalidateSelf();
			}
		});
	}
}
