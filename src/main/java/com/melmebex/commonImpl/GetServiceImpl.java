package com.melmebex.commonImpl;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/**
 * Runs dao.getContent(model) in the background and hands the list to the callback on the UI
 * thread; null when the DAO threw. A cancelled task does not call back.
 */
public class GetServiceImpl<T> extends AsyncTask<Void, Void, ArrayList<T>> {

	private static final String TAG = GetServiceImpl.class.getName();

	private final Context context;
	private final ServiceInterface<ArrayList<T>> callback;
	private final BaseDAOImpl<T> dao;
	private final T model;

	public GetServiceImpl(Context context, ServiceInterface<ArrayList<T>> callback, BaseDAOImpl<T> dao, T model) {
		this.context = context;
		this.callback = callback;
		this.dao = dao;
		this.model = model;
	}

	@Override
	protected ArrayList<T> doInBackground(Void... voids) {
		try {
			return dao.getContent(model);
		} catch (Exception e) {
			Logger.e(TAG, "getContent failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<T> result) {
		callback.onComplete(result);
	}
}
