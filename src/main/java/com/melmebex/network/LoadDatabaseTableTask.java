/*
 * Downloads one named table from the server into the app's default database in the background. The
 * callback receives the negation of the internal error flag, or null on cancellation. params[0]
 * names the table, and params[1] is never read. With three or more params, params[2] is sent as
 * updated_date and rows are added without clearing the table.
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

public class LoadDatabaseTableTask extends AsyncTask<String, Void, Boolean> {

	public final String TAG = LoadDatabaseTableTask.class.getName();
	public Context context;
	public ServiceInterface<Boolean> callback = null;

	public LoadDatabaseTableTask(Context context, ServiceInterface<Boolean> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCancelled() {
		callback.onComplete(null);
	}

	@Override
	public Boolean doInBackground(String... params) {

		String tableName = params[0];
		String url = "";
		String response = "";
		boolean error = true;

		DatabaseHandler dbObj = null;
		try {
			dbObj = new DatabaseHandler(context);
			url = context.getString(R.string.server_url) + context.getString(R.string.get_data_utf8_url);
			String userToken = ((TBApplication) context.getApplicationContext()).getUserToken();
			JSONObject postObject = new JSONObject();
			postObject.put("tablename", tableName);
			postObject.put("platform", "android");
			if(params.length > 2){
				postObject.put("updated_date", params[2]);
			}		
			response = HttpClientNew.POST(url, postObject.toString(), userToken);
			// An empty result keeps error true. A result of "0" empties the table on a full reload
			// and changes nothing on an incremental one.
			if (!TextUtils.isEmpty(new JSONObject(response).getString("result"))) {
				// read before the table is emptied, so a result that is no array keeps the old rows
				JsonArray jsonArray = "0".equals(new JSONObject(response).getString("result")) ? null
						: new JsonParser().parse(new JSONObject(response).getString("result")).getAsJsonArray();
				dbObj.open();
				// a full reload replaces the table, an incremental one only adds
				if(params.length <= 2){
					dbObj.deleteAllRecordsNormally(tableName);
				}		
				
				if (!"0".equals(new JSONObject(response).getString("result"))) {
					Logger.d(TAG, "Data Received: " + new JSONObject(response).getString("result"));
					dbObj.insertRecordsNormally(jsonArray, tableName);
				}
				error = false;
			} else {
				error = true;
			}

		} catch (Exception e) {
			// Any failure leaves error true and logs the exception message in place of the
			// response.
			response = e.getMessage();
		} finally {
			if (dbObj != null) {
				dbObj.close();
			}

		}
		Logger.d(TAG, "Response: " + response);
		return error;
	}

	@Override
	public void onPostExecute(Boolean result) {
		// Inverts the error flag, so true reaches the callback on success.
		callback.onComplete(!result);
	}
}
