package com.melmebex.scheduleclone;

import android.content.Context;

import com.melmebex.commonImpl.BaseDAOImpl;

import java.util.ArrayList;

/**
 * Reads the schedule clone events from the local database and keeps the user's My Show entries
 * for them.
 */
public class ScheduleSixDAOImpl extends BaseDAOImpl<ScheduleCloneModel> {

	public ScheduleSixDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The events matching the filter model, in month order.
	 */
	@Override
	public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel filter) {
		throw new UnsupportedOperationException("#6");
	}

	/**
	 * Whether the event's time conflicts with an event already on the user's schedule.
	 */
	public boolean hasConflict(ScheduleCloneModel model) {
		throw new UnsupportedOperationException("#6");
	}

	public void addToMyShow(ScheduleCloneModel model) {
		throw new UnsupportedOperationException("#6");
	}

	public void delete(ScheduleCloneModel model) {
		throw new UnsupportedOperationException("#6");
	}

	/**
	 * Queues an operation ("insert" or "delete") that could not be sent to the server.
	 */
	public void insertOperation(String table, String column, String value, String operation, String userId) {
		throw new UnsupportedOperationException("#6");
	}
}
