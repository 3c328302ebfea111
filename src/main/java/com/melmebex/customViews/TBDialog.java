package com.melmebex.customViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Simple message dialogs built on the given (activity) context. Every form takes the message
 * before the title; a null title shows none. The plain forms have a single OK button that just
 * closes the dialog.
 */
public class TBDialog {

	/** Request code passed to ISimpleDialogListener. */
	public static final int REQUEST_CODE = 0;

	public static void show(Context context, String message) {
		show(context, message, null);
	}

	public static void show(Context context, int messageResId) {
		show(context, context.getString(messageResId), null);
	}

	public static void show(Context context, String message, String title) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void showOKDialogue(Context context, int messageResId, int titleResId) {
		show(context, context.getString(messageResId), context.getString(titleResId));
	}

	/**
	 * Two-button dialog; a null negativeText leaves out the negative button. The listener hears
	 * which button closed the dialog.
	 */
	public static void show(Context context, String message, String title, String positiveText,
							String negativeText, final ISimpleDialogListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositiveButtonClicked(REQUEST_CODE);
					}
				});
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onNegativeButtonClicked(REQUEST_CODE);
				}
			});
		}
		builder.show();
	}
}
