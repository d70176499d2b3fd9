package com.zalvador.meteodata.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetUriPath {

	/**
	 * Rotation in degrees of the last image found by getPath.
	 */
	public static int orientation = 0;

	/**
	 * The file path behind a picked image: a file uri as it is, a content uri through the media
	 * store; null when none is found.
	 */
	public static String getPath(Context ctx, Uri uri) {
		orientation = 0;
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] columns = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
		Cursor cs = ctx.getContentResolver().query(uri, columns, null, null, null);
		if (cs != null) {
			try {
				if (cs.moveToFirst()) {
					path = cs.getString(0);
					orientation = cs.getInt(1);
				}
			} finally {
				cs.close();
			}
		}
		return path;
	}
}
