/*
 * Refreshes the local tb_announcements table from the server in the background. It tries first
 * against the database for the website in params[0] with the token in params[2]. If that fails, it
 * retries against the database for params[1] with the token in params[3]. doInBackground returns
 * an error flag, which onPostExecute inverts, so the callback receives true on success and null on
 * cancellation.
 */
package com.melmebex.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;

import org.json.JSONObject;

public class LoadAlertsDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

	public final String TAG = LoadAlertsDatabaseTableTask.class.getName();
	public Context context;
	public ServiceInterface<Boolean> callback = null;

	public LoadAlertsDatabaseTableTask(Context context, ServiceInterface<Boolean> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCancelled() {
		// Callers must tell this null apart from false, which means both attempts failed.
		callback.onComplete(null);
	}

	/**
	 * params needs at least four entries; fewer throws before any request is made.
	 */
	@Override
	public Boolean doInBackground(String... params) {

		String alertTableName = "tb_announcements";
		String webisteId = params[0];
		String dbNameDefault = params[1];

		String userTokenDefault = params[2];
		String userToken = params[3];
		String url = "";
		String response = "";
		boolean error = true;

		DatabaseHandler dbObj = null;
		try {
			dbObj = new DatabaseHandler(context, ((TBApplication) context.getApplicationContext()).getDatabaseName(webisteId));
			url = context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url);
			JSONObject postObject = new JSONObject();
			postObject.put("tablename", alertTableName);
			postObject.put("platform", "android");
			Logger.d(TAG, "Request: " + url);
			response = HttpClientNew.POST(url, postObject.toString(), userTokenDefault);
			JSONObject responseObj = new JSONObject(response);
			// A reply with error "1" counts as success without touching the table, so the fallback
			// is skipped. With error "0" and an empty result, error stays true and the fallback
			// runs; any exception does the same.
			if (!(responseObj.getString("error").equals("1"))) {
				if (!TextUtils.isEmpty(new JSONObject(response).getString("result"))) {
					// read before the table is emptied, so a result that is no array keeps the old rows
					JsonArray jsonArray = "0".equals(new JSONObject(response).getString("result")) ? null
							: new JsonParser().parse(new JSONObject(response).getString("result")).getAsJsonArray();
					dbObj.open();
					// A result of "0" empties the table and inserts nothing, leaving no
					// announcements.
					dbObj.deleteAllRecordsNormally(alertTableName);
					if (!"0".equals(new JSONObject(response).getString("result"))) {
						Logger.d(TAG, "Data Received: " + response);
						dbObj.insertRecordsNormally(jsonArray, alertTableName);
					}
					error = false;
				}
			} else {
				error = false;
			}
		} catch (Exception e) {
			response = e.getMessage();
		} finally {
			if (dbObj != null) {
				dbObj.close();
			}
		}

		// The fallback does not check the error field; a non-empty result alone makes it a
		// success.
		if (error) {
			try {
				dbObj = new DatabaseHandler(context, ((TBApplication) context.getApplicationContext()).getDatabaseName(dbNameDefault));
				url = context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url);
				JSONObject postObject = new JSONObject();
				postObject.put("tablename", alertTableName);
				postObject.put("platform", "android");
				Logger.d(TAG, "Request: " + url);
				response = HttpClientNew.POST(url, postObject.toString(), userToken);
				if (!TextUtils.isEmpty(new JSONObject(response).getString("result"))) {
					// read before the table is emptied, so a result that is no array keeps the old rows
					JsonArray jsonArray = "0".equals(new JSONObject(response).getString("result")) ? null
							: new JsonParser().parse(new JSONObject(response).getString("result")).getAsJsonArray();
					dbObj.open();
					dbObj.deleteAllRecordsNormally(alertTableName);
					if (!"0".equals(new JSONObject(response).getString("result"))) {
						Logger.d(TAG, "Data Received: " + response);
						dbObj.insertRecordsNormally(jsonArray, alertTableName);
					}
					error = false;
				}
			} catch (Exception e) {
				response = e.getMessage();
			} finally {
				if (dbObj != null)
					dbObj.close();
			}
		}
		Logger.d(TAG, "Response: " + response);
		// True only when neither attempt succeeded.
		return error;
	}

	@Override
	public void onPostExecute(Boolean result) {
		callback.onComplete(!result);
	}
}
