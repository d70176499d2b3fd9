/*
 * Reserves a strip of mSize pixels at the right and bottom of each item in getItemOffsets, then
 * fills those strips with light grey in onDraw to form the grid lines.
 */
package com.zalvador.meteodata.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a one-pixel line below and right of every grid cell.
 */
public class GridLayoutDecoration extends RecyclerView.ItemDecoration {

	private final Paint mPaint = new Paint();
	private final int mSize;

	public GridLayoutDecoration(Context context) {
		mPaint.setColor(Color.parseColor("#EBEBEB"));
		// Width is the screen density truncated, at least 1: density 1.5 gives 1 pixel, 3.0 gives
		// 3.
		mSize = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, mSize, mSize);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The bottom strip runs mSize past the right edge, so it also fills the corner where
			// the two lines meet.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + mSize, child.getBottom() + mSize, mPaint);
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSize, child.getBottom(), mPaint);
		}
	}
}
