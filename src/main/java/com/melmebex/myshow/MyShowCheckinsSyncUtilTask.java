/*
 * Posts the locally stored check-ins to the server on a background thread. When the server answers
 * with a non-empty array, it replaces the local check-in table with that array and empties the
 * pending-sync table, all in one transaction. doInBackground runs syncUtilForPersonalEvents, and
 * onPostExecute then reports a failure on the UI thread, gated by a stored preference flag.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.network.HttpClientNew;
import com.melmebex.schedule.ScheduleDAOImpl;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

public class MyShowCheckinsSyncUtilTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Used on the background thread for the DAO, database and string lookups, and on the UI thread
     * for the toast.
     */
    public Context context;
    public String TAG = MyShowCheckinsSyncUtilTask.class.getName();

    public MyShowCheckinsSyncUtilTask(Context context) {
        this.context = context;
    }

    /**
     * Returns true whenever no exception occurs. That includes nothing pending, a server error
     * other than "0", or a result of "0". Only an exception gives false: a network failure, a
     * missing JSON key, a result that is not a JSON array, or a database error.
     */
    public boolean syncUtilForPersonalEvents() {

        JSONObject postData = new ScheduleDAOImpl(context).getMyCheckinsData();

        DatabaseHandler tbDataInstence = null;
        try {
            // The pending count is queried before the null check, so both DAO calls run on every
            // sync.
            if (new ScheduleDAOImpl(context).getCountForSyncMyCheckins() > 0 && postData != null) {
                String userCheckins = context.getApplicationContext().getString(R.string.server_url) + context.getApplicationContext().getString(R.string.user_checkins);
                String contactResponse = HttpClientNew.POST(userCheckins, postData.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());

                JSONObject response = new JSONObject(contactResponse);
                String error = response.getString("error");

                // Example: {"error":"0","result":"[...]"} reaches the database step, while
                // {"error":"0","result":"0"} or {"error":"1",...} leaves local data untouched.
                if (error.equals("0") && !TextUtils.isEmpty(response.getString("result"))) {
                    if (!"0".equals(response.getString("result"))) {
                        tbDataInstence = DatabaseHandler.getDatabaseInstence(context);
                        tbDataInstence.open();
                        tbDataInstence.beginTransaction();
                        JsonArray jsonReasponse = new JsonParser().parse(response.getString("result")).getAsJsonArray();
                        // An empty array commits an empty transaction, so both local tables keep
                        // their rows.
                        if (jsonReasponse != null && jsonReasponse.size() > 0) {
                            // The server list replaces the check-ins first, and the pending rows
                            // are removed only after the insert, so a failure part-way rolls all
                            // three steps back together.
                            tbDataInstence.deleteAllRecordsNormally("tb_user_checkins");
                            tbDataInstence.insertRecordsNormally(jsonReasponse, "tb_user_checkins");
                            tbDataInstence.deleteAllRecordsNormally("tb_user_checkins_sync");
                        }
                        tbDataInstence.setTransactionSuccessful();
                        tbDataInstence.endTranscation();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tbDataInstence != null) {
                // a failure after beginTransaction rolls the transaction back here
                if (tbDataInstence.inTransaction())
                    tbDataInstence.endTranscation();
                tbDataInstence.close();
            }
        }
        return false;
    }


    // OverRided Methods
    @Override
    public Boolean doInBackground(Void... params) {
        return syncUtilForPersonalEvents();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The flag defaults to true and is set to false after the toast, so later failures stay
        // silent while it remains false. A null result shows nothing. The leads task reads and
        // writes this same key.
        if (TBUtils.getPreferences("is_first_personal_event_sync_fail", true, context) && result != null && !result) {

            TBToast.makeToast(context, context.getString(R.string.checkins_fail),
                    Toast.LENGTH_LONG).show();
            TBUtils.addPreferences("is_first_personal_event_sync_fail", false, context);

        }
    }


}
