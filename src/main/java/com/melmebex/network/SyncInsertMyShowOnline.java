package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;

/**
 * Sends the server a My Show relation to insert. The callback gets the server's reply; empty or "0"
 * means it failed.
 */
public class SyncInsertMyShowOnline extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final GetRelData relData;
	private final ServiceInterface<String> serviceInterface;

	public SyncInsertMyShowOnline(Context context, GetRelData relData, ServiceInterface<String> serviceInterface) {
		this.context = context;
		this.relData = relData;
		this.serviceInterface = serviceInterface;
	}

	@Override
	protected String doInBackground(Void... params) {
		throw new UnsupportedOperationException("#6");
	}
}
