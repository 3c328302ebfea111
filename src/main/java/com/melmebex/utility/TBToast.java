package com.melmebex.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts. The caller shows them.
 */
public class TBToast {

	public static Toast makeToast(Context context, CharSequence message, int duration) {
		return Toast.makeText(context, message, duration);
	}

	/**
	 * The title goes on the first line, the message below it, e.g. "Added" over
	 * "Added to My Schedule".
	 */
	public static Toast makeToast(Context context, String message, String title, int duration) {
		return Toast.makeText(context, title + "\n" + message, duration);
	}
}
