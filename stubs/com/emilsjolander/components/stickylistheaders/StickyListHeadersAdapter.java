/*
 * Stand-in for the old package name com.emilsjolander.components.stickylistheaders, which the
 * app's code imports. It delegates to the served library se.emilsjolander:stickylistheaders 2.7.0:
 * this interface is that library's StickyListHeadersAdapter (getHeaderView, getHeaderId) under
 * the old name.
 */
package com.emilsjolander.components.stickylistheaders;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
