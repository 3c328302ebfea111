package com.melmebex.customViews;

/**
 * Button callbacks of a TBDialog. requestCode is the dialog's request code (TBDialog uses 0).
 */
public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);
}
