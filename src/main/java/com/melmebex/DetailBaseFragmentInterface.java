package com.melmebex;

/**
 * A fragment that can say whether it belongs to the detail pane's stack.
 */
public interface DetailBaseFragmentInterface {

	boolean isBaseFragmentInDetailHierarchy();
}
