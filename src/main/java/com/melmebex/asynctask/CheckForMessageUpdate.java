/*
 * The attendee id and the user token go to the check-messages url in the background. Index 2 of
 * the answer is read as the status and index 0 as the count. The stored count and the callback's
 * boolean both come from that one answer.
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
 * Asks the server for the messages of the logged-in attendee and keeps their number as
 * KEY_MSG_COUNT. The callback gets true when there are messages.
 */
public class CheckForMessageUpdate extends AsyncTask<Void, Void, Boolean> {

    public Context context;
    public ServiceInterface<Boolean> callback;

    public CheckForMessageUpdate(Context context, ServiceInterface<Boolean> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        TBApplication app = (TBApplication) context.getApplicationContext();
        JSONObject body = new JSONObject();
        try {
            body.put("attendee_id", app.getAttendeeId());
        } catch (JSONException e) {
            // put fails only for a null name or a non-finite number. It is rethrown unchecked
            // because doInBackground declares no exception.
            throw new IllegalStateException(e);
        }
        String[] answer = HttpAsyncTaskNew.call(context.getString(R.string.server_url) + context.getString(R.string.check_messages_url),
                body.toString(), app.getUserToken());
        // Any status but "0", including null, returns false and leaves KEY_MSG_COUNT at its
        // previous value.
        if (!"0".equals(answer[2])) {
            return false;
        }
        // On success answer[0] must be a decimal integer. "3" stores 3 and returns true, while "0"
        // stores 0 and returns false.
        int count = Integer.parseInt(answer[0]);
        TBUtils.addPreferences("KEY_MSG_COUNT", count, context);
        return count > 0;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onComplete(result);
    }
}
