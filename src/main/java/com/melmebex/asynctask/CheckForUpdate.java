/*
 * The latest_time preference and the platform name go to the check-update url with the user token.
 * The raw answer is kept so that onPostExecute, which AsyncTask runs after doInBackground on the
 * UI thread, can hand on its message and status.
 */
package com.melmebex.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.TBUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the event data changed since the configuration the app holds (its
 * latest_time). True means a sync is required. The callback gets (required, message, status).
 */
public class CheckForUpdate extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public ServiceInterfaceNew<Boolean> callback;
    /**
     * Written in doInBackground and read in onPostExecute. It is shared only between those two
     * steps of one run.
     */
    private String[] answer;

    public CheckForUpdate(Context context, ServiceInterfaceNew<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        JSONObject body = new JSONObject();
        try {
            // When latest_time was never stored, the empty string is sent.
            body.put("updated_date", TBUtils.getPreferences("latest_time", "", context));
            body.put("platform", "android");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer = HttpAsyncTaskNew.call(context.getString(R.string.server_url) + context.getString(R.string.check_update_url),
                body.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
        // Both conditions must hold. Status "0" with answer[0] "1" gives true, and status "0" with
        // "0" gives false. Any other status gives false whatever answer[0] holds.
        return "0".equals(answer[2]) && "1".equals(answer[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Message and status are passed even when the result is false, so the caller can tell a
        // failed request from "no update".
        callback.onComplete(result, answer[1], answer[2]);
    }
}
