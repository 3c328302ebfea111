package com.melmebex.surveys;

import android.content.Context;

/**
 * Reads the survey table of the local database.
 */
public class SurveyDAOImpl {

	private final Context context;

	public SurveyDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * Whether the event is in the survey table.
	 */
	public boolean hasSurvey(String eventId) {
		throw new UnsupportedOperationException("#6");
	}
}
