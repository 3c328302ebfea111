package com.google.android.gms.maps;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps SDK's map object (Google Maps needs Play services, which no machine
 * here has). It has only the members the project's code calls: it draws each marker as a line of
 * text (title and position) in the view it is given.
 */
public final class GoogleMap {

	private final ViewGroup view;

	public GoogleMap(ViewGroup view) {
		this.view = view;
	}

	/** Adds a marker with the title at the position. */
	public void addMarker(double latitude, double longitude, String title) {
		TextView marker = new TextView(view.getContext());
		marker.setText(title + " (" + latitude + ", " + longitude + ")");
		view.addView(marker);
	}

	/** Removes every marker. */
	public void clear() {
		view.removeAllViews();
	}
}
