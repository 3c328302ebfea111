package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.GetRelData;
import com.melmebex.asynctask.ServiceInterface;

/**
 * Sends the server a My Show relation to insert (R.string.myshow_insert_url). The callback gets
 * the server's result; empty (a refusal or no answer) or "0" means it was not taken.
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
		String[] answer = HttpAsyncTaskNew.call(context.getString(R.string.server_url) + context.getString(R.string.myshow_insert_url),
				relData.toJson(), ((TBApplication) context.getApplicationContext()).getUserToken());
		return "0".equals(answer[2]) ? answer[0] : "";
	}

	@Override
	protected void onPostExecute(String result) {
		serviceInterface.onComplete(result);
	}
}
