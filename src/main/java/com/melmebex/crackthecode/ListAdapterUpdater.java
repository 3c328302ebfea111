package com.melmebex.crackthecode;

/**
 * Tells the list adapter which rows are on screen, first and last inclusive.
 */
public interface ListAdapterUpdater {

	void setFirstItemPosition(int position);

	void setLastItemPosition(int position);
}
