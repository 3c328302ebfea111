package com.melmebex.myshow;

/**
 * Asked to add an item to a My Show list.
 */
public interface MyShowAddListener {

	void addItem();
}
