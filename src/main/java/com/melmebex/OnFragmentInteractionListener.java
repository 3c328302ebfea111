package com.melmebex;

import android.net.Uri;

/**
 * Implemented by the activity that hosts the list fragments (ScheduleSixFragment and the My Show
 * lists); they notify it of an interaction, always with null so far.
 */
public interface OnFragmentInteractionListener {
	void onFragmentInteraction(Uri uri);
}
