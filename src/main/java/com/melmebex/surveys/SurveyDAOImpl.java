package com.melmebex.surveys;

import android.content.Context;
import android.database.Cursor;

import com.melmebex.db.handler.DatabaseHandler;

/**
 * Reads the survey table (tb_surveys) of the local database.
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
		DatabaseHandler db = new DatabaseHandler(context);
		try {
			Cursor c = db.getReadableDatabase().rawQuery("SELECT 1 FROM tb_surveys WHERE event_id = ?", new String[]{eventId});
			try {
				return c.moveToFirst();
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
	}
}
