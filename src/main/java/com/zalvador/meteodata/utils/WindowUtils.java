/*
 * Converts between pixels, dp and sp using the context's display metrics, and reads the screen
 * size from the window's display. It also looks up the platform status bar height and draws the
 * decor view into a bitmap as a screenshot.
 */
package com.zalvador.meteodata.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen sizes and unit conversions.
 */
public class WindowUtils {

	/**
	 * A dimension resource in sp, for TextView.setTextSize.
	 */
	public static int getDimensionSP(Context ctx, int resId) {
		float px = ctx.getResources().getDimension(resId);
		// Pixels back to sp, rounded to nearest: 24px at scaledDensity 2 gives 12.
		return (int) (px / ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int dip2px(Context ctx, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 11dp at density 1.5 is 16.5, giving 17.
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A text size in sp, as pixels.
	 */
	public static int textSize(Context ctx, float sp) {
		return (int) (sp * ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context ctx) {
		int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the platform has no such dimension.
		return resId > 0 ? ctx.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * A copy of what the activity's window shows now.
	 */
	public static Bitmap ShotBitmap(Activity act) {
		View view = act.getWindow().getDecorView();
		// At least 1 by 1, since createBitmap rejects a zero size, which the view has before
		// layout.
		int w = Math.max(view.getWidth(), 1);
		int h = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}
}
