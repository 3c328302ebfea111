package com.melmebex.customViews;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Lets the user tick several items. It reads "EXTRA_ALL_ITEMS", "EXTRA_SELECTED_ITEMS" and
 * Intent.EXTRA_TITLE from its arguments, and answers through the target fragment's
 * onActivityResult(requestCode, RESULT_OK, data), with the ticked items in the String extra
 * "RESULT_SELECTE_ITEMS".
 */
public class MultiSelectDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		throw new UnsupportedOperationException("#7");
	}
}
