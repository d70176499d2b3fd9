/*
 * Supplies images for Html.fromHtml. For a non-empty source it returns a placeholder UrlDrawable
 * built from the loading resource and hands it to HtmlAsynTask, which loads the image with memory
 * and disk caching and a fallback failure image. An empty or null source returns null.
 */
package com.zalvador.meteodata.html;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvador.meteodata.R;

public class CImageGetter implements Html.ImageGetter{
	
	private Resources res = null;
	
	private TextView mView;
	
	private Context mCtx;
	
	public CImageGetter( Context ctx, Resources res , TextView view) {
		this.res = res;
		mCtx = ctx;
		mView = view;
	}
	

	@Override
	public Drawable getDrawable(String source) {
		
		UrlDrawable drawable = null;
		
		// TextUtils.isEmpty is true for both null and "", so neither reaches the loader.
		if(TextUtils.isEmpty(source)) {
			
			return drawable;
		}
		
		drawable = new UrlDrawable( res, R.drawable.image_loading , mView);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnFail(R.drawable.loading0_8)
		.build();
		
		HtmlAsynTask.getInstance().loadHtmlImage(source, drawable, options);
		
		return drawable;
	}
}
