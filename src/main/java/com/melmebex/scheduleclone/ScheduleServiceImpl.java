package com.melmebex.scheduleclone;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.LoadDatabaseTableTask;

import java.util.ArrayList;

/**
 * Loads the event dates ("yyyy-MM-dd", ascending) of the top-level events of the schedule type
 * given to execute, and delivers them to the callback. With requestType 1 the events are first
 * loaded again from the server into tb_schedule_clone; a failed load keeps the stored events.
 */
public class ScheduleServiceImpl extends AsyncTask<String, Void, ArrayList<String>> {

	private final Context context;
	private final ServiceInterface<ArrayList<String>> serviceInterface;
	private final int requestType;

	public ScheduleServiceImpl(Context context, ServiceInterface<ArrayList<String>> serviceInterface, int requestType) {
		this.context = context;
		this.serviceInterface = serviceInterface;
		this.requestType = requestType;
	}

	@Override
	protected ArrayList<String> doInBackground(String... eventType) {
		if (requestType == 1) {
			new LoadDatabaseTableTask(context, null).doInBackground(ScheduleSixDAOImpl.TABLE);
		}
		ArrayList<String> dates = new ArrayList<>();
		DatabaseHandler db = new DatabaseHandler(context);
		try {
			Cursor c = db.getReadableDatabase().rawQuery("SELECT DISTINCT event_date FROM " + ScheduleSixDAOImpl.TABLE
					+ " WHERE event_type = ? AND parent_id = 0 ORDER BY event_date", new String[]{eventType[0]});
			try {
				while (c.moveToNext()) {
					dates.add(c.getString(0));
				}
			} finally {
				c.close();
			}
		} finally {
			db.close();
		}
		return dates;
	}

	@Override
	protected void onPostExecute(ArrayList<String> dates) {
		serviceInterface.onComplete(dates);
	}
}
