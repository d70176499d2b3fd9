package com.zalvador.meteodata.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: a locked pager does not page by touch, and pointer index errors
 * from a zoomed PhotoView are ignored.
 */
public class ImageViewPager extends ViewPager {

	private boolean isLocked;

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !isLocked && super.onTouchEvent(ev);
	}
}
