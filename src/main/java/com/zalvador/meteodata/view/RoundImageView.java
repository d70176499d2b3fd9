/*
 * Shows the picture clipped to a circle: each draw rebuilds one reused path around the view centre
 * and clips the canvas to it before the ImageView draws.
 */
package com.zalvador.meteodata.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture in a circle.
 */
public class RoundImageView extends ImageView {

	private final Path mClip = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 100 view gets radius 50 centred at (100, 50), so the circle always fits the
		// shorter side.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Saving and restoring around the clip keeps the circle from limiting anything drawn on
		// this canvas afterwards.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
