/*
 * Decodes the image, cuts the largest centred square, and rotates and scales it in one
 * createBitmap call. It then writes the result as a PNG into app file storage and finishes with
 * that file's path. A missing path or an unreadable image ends with RESULT_CANCELED before any
 * work is done.
 */
package com.zalvador.meteodata.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "PATH" extra to a centred square, turned by the "orientation" extra,
 * and returns the copy's path under "PATH".
 */
public class CropImageAct extends WBaseAct {

	private static final int SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("PATH");
		int orientation = getIntent().getIntExtra("orientation", 0);
		Bitmap src = path == null ? null : BitmapFactory.decodeFile(path);
		if (src == null) {
			showToast("图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int side = Math.min(src.getWidth(), src.getHeight());
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		// The scale factor is SIZE/side. A 1200x900 photo gives side 900 and factor 1/3, so its
		// square comes out 300x300; a turn by a multiple of 90 keeps it square.
		matrix.postScale((float) SIZE / side, (float) SIZE / side);
		// The offsets centre the square: for 1200x900 the crop starts at x=150, y=0.
		Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - side) / 2,
				(src.getHeight() - side) / 2, side, side, matrix, true);
		// The timestamp gives each crop a new file name.
		File out = new File(getFilesDir(), "crop_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			setResult(RESULT_OK, new Intent().putExtra("PATH", out.getPath()));
		} catch (IOException e) {
			showToast("图片保存失败");
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
