package com.melmebex.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.melmebex.R;
import com.melmebex.app.TBApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Preferences, device and network helpers.
 *
 * Preferences live in two stores:
 * - global: the file "melmebex_global_pref" (get/addGlobalPreferences);
 * - per site: the file TBApplication.getPrefName(websiteId). The 3-argument get/addPreferences
 *   use the current site's file (TBApplication.getCurrPrefName()); the 4-argument forms name the
 *   file first.
 * A key must always be read with the type it was written with.
 */
public class TBUtils {

	public static final String GLOBAL_PREF_NAME = "melmebex_global_pref";

	private static SharedPreferences global(Context context) {
		return context.getSharedPreferences(GLOBAL_PREF_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences site(String prefName, Context context) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	private static String currPrefName(Context context) {
		return ((TBApplication) context.getApplicationContext()).getCurrPrefName();
	}

	// ---- global store

	public static String getGlobalPreferences(String key, String defValue, Context context) {
		return global(context).getString(key, defValue);
	}

	public static boolean getGlobalPreferences(String key, boolean defValue, Context context) {
		return global(context).getBoolean(key, defValue);
	}

	public static int getGlobalPreferences(String key, int defValue, Context context) {
		return global(context).getInt(key, defValue);
	}

	public static void addGlobalPreferences(String key, String value, Context context) {
		global(context).edit().putString(key, value).commit();
	}

	public static void addGlobalPreferences(String key, boolean value, Context context) {
		global(context).edit().putBoolean(key, value).commit();
	}

	public static void addGlobalPreferences(String key, int value, Context context) {
		global(context).edit().putInt(key, value).commit();
	}

	// ---- current site's store

	public static String getPreferences(String key, String defValue, Context context) {
		return getPreferences(currPrefName(context), key, defValue, context);
	}

	public static boolean getPreferences(String key, boolean defValue, Context context) {
		return site(currPrefName(context), context).getBoolean(key, defValue);
	}

	public static void addPreferences(String key, String value, Context context) {
		addPreferences(currPrefName(context), key, value, context);
	}

	public static void addPreferences(String key, boolean value, Context context) {
		addPreferences(currPrefName(context), key, value, context);
	}

	public static void addPreferences(String key, int value, Context context) {
		addPreferences(currPrefName(context), key, value, context);
	}

	// ---- a named site's store

	public static String getPreferences(String prefName, String key, String defValue, Context context) {
		return site(prefName, context).getString(key, defValue);
	}

	public static void addPreferences(String prefName, String key, String value, Context context) {
		site(prefName, context).edit().putString(key, value).commit();
	}

	public static void addPreferences(String prefName, String key, boolean value, Context context) {
		site(prefName, context).edit().putBoolean(key, value).commit();
	}

	public static void addPreferences(String prefName, String key, int value, Context context) {
		site(prefName, context).edit().putInt(key, value).commit();
	}

	// ---- device and network

	/**
	 * True on devices whose smallest width is 600dp or more (the bool resource is_tablet).
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.is_tablet);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Downloads url into the file directoryPath + fileName (the two are joined as they are).
	 * Blocking: call it off the UI thread. Returns true when the whole file was saved; a failed
	 * download leaves no file behind.
	 */
	public static boolean downloadImageFile(String url, String directoryPath, String fileName) {
		File file = new File(directoryPath + fileName);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			Logger.e("TBUtils", "downloadImageFile " + url + ": " + e.getMessage());
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Makes a filter value ready for a LIKE pattern: null becomes "", and the LIKE wildcards % and
	 * _ and the escape character \ itself are escaped with \, so the value matches literally when
	 * the query uses "LIKE ? ESCAPE '\'" (for example with "%" + value + "%" as the argument).
	 */
	public static String escapeLikeValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * Marks the view activated (the state list drawables show it as selected).
	 */
	public static void setActivatedCompat(Context context, View view, boolean activated) {
		view.setActivated(activated);
	}
}
