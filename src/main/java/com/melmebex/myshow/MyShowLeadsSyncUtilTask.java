/*
 * Serializes the stored leads with Gson and posts them as a JSON array to the server's user_leads
 * endpoint. When the server answers with a non-empty array, it replaces the local lead table with
 * it and clears the pending-sync table in one transaction. doInBackground runs the blocking sync
 * off the UI thread. onPostExecute then shows a failure toast, gated by a preference flag shared
 * with the check-ins task.
 */
package com.melmebex.myshow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.leadretrieval.LeadDAOImpl;
import com.melmebex.leadretrieval.LeadModel;
import com.melmebex.network.HttpClientNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyShowLeadsSyncUtilTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Used on the background thread for the DAO, database and string lookups, and on the UI thread
     * for the toast.
     */
    public Context context;
    public String TAG = MyShowLeadsSyncUtilTask.class.getName();

    public MyShowLeadsSyncUtilTask(Context context) {
        this.context = context;
    }

    /**
     * The payload comes from LeadDAOImpl.getMyLeadsData, the stored leads (tb_user_leads_sync).
     */
    private ArrayList<LeadModel> createMyLeadsPostData() {
        return new LeadDAOImpl(context)
                .getMyLeadsData();
    }

    // sync the stored leads with the server
    public boolean syncUtilForLeads() {

        ArrayList<LeadModel> postData = createMyLeadsPostData();
        Gson gson = new Gson();
        // Gson turns the LeadModel list into a JSON array tree, and its string form becomes the
        // request body.
        JsonElement postJson = gson.toJsonTree(postData).getAsJsonArray();

        if (TextUtils.isEmpty(postJson.toString())) {
            Logger.d(TAG, "No new data....");
            return true;
        } else {
            DatabaseHandler tbDataInstence = null;
            try {
                // The endpoint path is a literal appended to the server_url string resource.
                String userLeads = context.getApplicationContext().getString(R.string.server_url) + "user_leads.php?";
                // The request carries the application's user token. The call blocks until the
                // server replies, which is why it runs inside doInBackground.
                String contactResponse = HttpClientNew.POST(userLeads, postJson.toString(), ((TBApplication) context.getApplicationContext()).getUserToken());
                Log.d("Server Response", contactResponse);
                JSONObject response = new JSONObject(contactResponse);
                String error = response.getString("error");
                // Same reply contract as the check-ins sync: error must be "0" and result must be
                // a non-empty string other than "0" before local tables are touched.
                if (error.equals("0") && !TextUtils.isEmpty(response.getString("result"))) {
                    if (!"0".equals(response.getString("result"))) {
                        tbDataInstence = DatabaseHandler.getDatabaseInstence(context);
                        tbDataInstence.open();
                        tbDataInstence.beginTransaction();

                        JsonArray jsonReasponse = new JsonParser().parse(response.getString("result")).getAsJsonArray();
                        // An empty array commits an empty transaction and leaves stored leads and
                        // pending rows in place.
                        if (jsonReasponse != null && jsonReasponse.size() > 0) {
                            // Order matters: the server list replaces tb_user_leads, and only
                            // after the insert are the pending rows removed, all under one
                            // transaction so a failure undoes every step.
                            tbDataInstence.deleteAllRecordsNormally("tb_user_leads");
                            tbDataInstence.insertRecordsNormally(jsonReasponse, "tb_user_leads");
                            tbDataInstence.deleteAllRecordsNormally("tb_user_leads_sync");
                        }
                        tbDataInstence.setTransactionSuccessful();
                        tbDataInstence.endTranscation();
                    }
                }
                // Also true when the server reports an error or returns "0". Only an exception
                // inside the try leads to the false below.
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
        }
        return false;
    }


    // OverRided Methods
    @Override
    public Boolean doInBackground(Void... params) {
        return syncUtilForLeads();
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The key is the same one the check-ins task uses. Whichever task fails first while the
        // flag is true shows its toast, and the flag then silences later failures of both tasks.
        if (TBUtils.getPreferences("is_first_personal_event_sync_fail", true, context) && result != null && !result) {

            TBToast.makeToast(context, context.getString(R.string.leads_fail),
                    Toast.LENGTH_LONG).show();
            TBUtils.addPreferences("is_first_personal_event_sync_fail", false, context);

        }
    }


}
