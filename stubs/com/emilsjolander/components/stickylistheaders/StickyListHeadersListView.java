/*
 * Stand-in for the old package name com.emilsjolander.components.stickylistheaders, which the
 * app's code and layouts name. It delegates to the served library se.emilsjolander:stickylistheaders
 * 2.7.0: this view is that library's StickyListHeadersListView under the old name, with the
 * constructor that layout inflation calls.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
