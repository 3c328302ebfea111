/*
 * Reads the current website id and user id from TBApplication on a background thread. It loads
 * that user's My City places through TopSpotDAOImpl and hands the list to the callback on the main
 * thread.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.topspot.DestinationContentModel;
import com.melmebex.topspot.TopSpotDAOImpl;

import java.util.ArrayList;

/**
 * Loads the places the user keeps in My City and calls back with them.
 */
public class GetMyCityPlacesTask extends AsyncTask<Void, Void, ArrayList<DestinationContentModel>> {

	public ServiceInterface<ArrayList<DestinationContentModel>> serviceInterface;
	public Context context;

	public GetMyCityPlacesTask(ServiceInterface<ArrayList<DestinationContentModel>> serviceInterface, Context context) {
		this.serviceInterface = serviceInterface;
		this.context = context;
	}

	@Override
	protected ArrayList<DestinationContentModel> doInBackground(Void... params) {
		TBApplication app = (TBApplication) context.getApplicationContext();
		// The ids are read when the task runs, not when it is created, so a website change in
		// between changes which places load.
		return new TopSpotDAOImpl(context).getMyCityPlaces(app.getmWebsiteId(), app.getMelmebexUserId());
	}

	@Override
	protected void onPostExecute(ArrayList<DestinationContentModel> places) {
		serviceInterface.onComplete(places);
	}
}
