package com.melmebex.myshow;

/**
 * Told when the My Show list enters or leaves export (selection) mode.
 */
public interface MyShowExportListener {

	void toggleExport();

	void enableExport(boolean toExport);
}
