/*
 * Forwards to android.util.Log at debug, info or error level while debug is true; the flag starts
 * from BuildConfig.DEBUG and can be changed at run time.
 */
package com.zalvador.meteodata.utils;

import android.util.Log;

import com.zalvador.meteodata.BuildConfig;

/**
 * Log wrapper that writes only in debug builds.
 */
public class WLog {

	public static boolean debug = BuildConfig.DEBUG;

	public static void d(String tag, String msg) {
		if (debug) {
			// Concatenation turns a null msg into the text null.
			Log.d(tag, "" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			Log.e(tag, "" + msg);
		}
	}
}
