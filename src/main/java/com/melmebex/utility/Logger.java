package com.melmebex.utility;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log. A null tag is logged as "melmebex" and a null message as
 * "null", because Log itself rejects a null message.
 */
public class Logger {

	private static final String DEFAULT_TAG = "melmebex";

	public static void d(String tag, String msg) {
		Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
	}
}
