package com.melmebex.myshow;

/**
 * Asked to sync a My Show list with the server.
 */
public interface MyShowSyncListener {

	void sync();
}
