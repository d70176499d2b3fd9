package com.zalvador.meteodata.utils;

import android.os.Environment;

import java.io.File;

public class AbFileUtil {

	public static final String IMAGE_DOWN_DIR = "meteodata/image";

	/**
	 * The image folder on the storage card, made when missing; null without a card.
	 */
	public static String getImageDownFullDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), IMAGE_DOWN_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getPath();
	}
}
