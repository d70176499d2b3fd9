package com.zalvador.meteodata.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;

/**
 * DrawerLayout that survives the pointer index errors a zoomed PhotoView inside it can cause.
 */
public class HackyDrawerLayout extends DrawerLayout {

	public HackyDrawerLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
