/*
 * A BitmapDrawable that starts out showing a resource bitmap and is handed to an image loader as
 * the target. When setBitmap receives a bitmap, it wraps it in an inner drawable and sizes both
 * drawables to its intrinsic width and height. Each draw paints the base bitmap and then the inner
 * one, and re-sets the TextView's text.
 */
package com.zalvador.meteodata.html;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

public class UrlDrawable extends BitmapDrawable{
	
	private Drawable mDrawable;
	
	private TextView mView;
	
	private Resources rs = null;

	public UrlDrawable( Resources res , int bitmapId , TextView view) {
		
		super(res , BitmapFactory.decodeResource(res, bitmapId));
		
		rs = res;

		mView = view;
		// Runs the overridden setBitmap on the placeholder so that it has non-zero bounds before
		// the text is laid out.
		setBitmap(getBitmap());
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		
		if (bitmap == null) {
			
			return;
		}
		
		Log.d("tag", " bitmap "+bitmap.getWidth() + " "+bitmap.getHeight());
		
		mDrawable = new BitmapDrawable( rs , bitmap );
		
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight());
		
		setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		
		if (mDrawable != null) {
			
			Log.d("tag", " draw "+mDrawable.getIntrinsicWidth() + " "+mDrawable.getIntrinsicHeight());
		}
		
		super.draw(canvas);

		if (mDrawable != null) {
			
			mDrawable.draw(canvas);
		}
		
		// Re-sets the same text so the TextView lays out again and picks up the drawable's new
		// bounds.
		mView.setText(mView.getText());
	}
}
