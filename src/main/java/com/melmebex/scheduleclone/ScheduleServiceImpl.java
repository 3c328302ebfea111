package com.melmebex.scheduleclone;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

/**
 * Loads the event dates ("yyyy-MM-dd") of the schedule type given to execute, and delivers them
 * to the callback.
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
		throw new UnsupportedOperationException("#6");
	}
}
