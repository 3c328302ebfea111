package com.melmebex.utility;

import android.view.View;

/**
 * Expand and collapse with the app's standard duration: the view ends VISIBLE or GONE.
 */
public class TBUiUtils {

	private static final int DURATION_MS = 300;

	public static void expand(View view) {
		AnimUtils.expand(view, DURATION_MS);
	}

	public static void collapse(View view) {
		AnimUtils.collapse(view, DURATION_MS);
	}
}
