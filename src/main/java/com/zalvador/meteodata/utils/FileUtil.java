package com.zalvador.meteodata.utils;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * The whole text of an asset file, read as UTF-8; null when it can't be read.
	 */
	public static String getAssetStr(Resources res, String fileName) {
		try {
			return read(res.getAssets().open(fileName));
		} catch (IOException e) {
			WLog.e("FileUtil", "asset " + fileName + ": " + e);
			return null;
		}
	}

	/**
	 * The whole text of a stream, read as UTF-8; the stream is closed.
	 */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
